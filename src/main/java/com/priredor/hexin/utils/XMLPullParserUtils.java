/*
 * Reads a province, city and district hierarchy from an XML asset into three parallel nested
 * lists. Call parserXML first: before that the getters return null, and afterwards they return the
 * lists it built. Index i of provinceList lines up with cityList.get(i) and districtList.get(i).
 * districtList.get(i).get(j) holds the districts of city j in province i. Each name is taken from
 * its element's first attribute.
 */
package com.priredor.hexin.utils;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLPullParserUtils {

    private ArrayList<String> provinceList;
    private ArrayList<ArrayList<String>> cityList;
    private ArrayList<ArrayList<ArrayList<String>>> districtList;

    public XMLPullParserUtils() {
    }

    public ArrayList<String> getProvinceList() {
        return provinceList;
    }

    public ArrayList<ArrayList<String>> getCityList() {
        return cityList;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getDistrictList() {
        return districtList;
    }

    public void parserXML(Context context, String fileName) {

        // New lists are created on each call, so parsing again replaces earlier results rather
        // than appending. Lists already returned by the getters keep their old contents.
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        districtList = new ArrayList<>();

        // These locals shadow the fields and hold the province or city currently open. They are
        // added to the fields only when its end tag arrives.
        ArrayList<String> cityList = null;
        ArrayList<String> districtList = null;
        ArrayList<ArrayList<String>> districtList2 = null;
        InputStream inputStream = null;

        try {
            /**第一步是实例化得到XmlPullParser对象*/
            XmlPullParser xrpCity = Xml.newPullParser();
            //获取从xml文件传进来的inputStream
            inputStream = context.getAssets().open(fileName);
            // The stream is decoded as UTF-8.
            xrpCity.setInput(inputStream, "utf-8");

            int event = xrpCity.getEventType();
            String tag;

            /**第二步是，循环，直到文件读完才结束循环*/
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but only the START_TAG and END_TAG cases
                // compare it.
                tag = xrpCity.getName();
                /**第三步是得到当前状态对应的状态码*/
                switch (event) {
                    //第五步：判断得到的状态码，再根据状态码获取标签元素、属性
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        // The file must nest district inside city inside province, since each
                        // local is null until its parent opens. For example, province P holding
                        // city C1 with district D1 ends as provinceList [P], cityList [[C1]] and
                        // districtList [[[D1]]].
                        if (tag.equals("province")) {
                            // getAttributeValue(0) takes whichever attribute comes first, whatever
                            // its name.
                            provinceList.add(xrpCity.getAttributeValue(0));
                            cityList = new ArrayList<>();
                            districtList2 = new ArrayList<>();
                        } else if (tag.equals("city")) {
                            cityList.add(xrpCity.getAttributeValue(0));
                            districtList = new ArrayList<>();
                        } else if (tag.equals("district")) {
                            districtList.add(xrpCity.getAttributeValue(0));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Closing a city files its district list under the current province.
                        // Closing a province files both of its lists, keeping the three outer
                        // lists the same length.
                        if (tag.equals("city")) {
                            districtList2.add(districtList);
                        } else if (tag.equals("province")) {
                            this.cityList.add(cityList);
                            this.districtList.add(districtList2);
                        }
                        break;
                }
                /**第四步，判断当前事件是否是文档结束事件，
                 * 如果不是，跳到下一个标签，继续第三步的操作*/
                event = xrpCity.next();
            }
        } catch (XmlPullParserException e) {
            // A parse or read error is only printed. The lists keep whatever was filed before it,
            // so a partly read file yields shorter lists.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the asset stream on both success and failure; a failure to close is only
            // printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
