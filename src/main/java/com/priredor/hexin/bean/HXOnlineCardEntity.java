/*
 * Gathers form input into one Serializable object, built in a single call from twelve values and
 * adjusted later through setters. The constructor fills the cadre, id, address and file fields.
 * attestationType and the two password fields keep their defaults until their setters are called.
 * The file list is held by reference alongside the scalar values.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.anet.TaskFileBean;

import java.io.Serializable;
import java.util.List;

public class HXOnlineCardEntity implements Serializable {
    private int attestationType;//行业认证类型
    /**
     * The constructor does not set this, so it stays null until setPassWord is called. The same
     * holds for passWord_again.
     */
    private String passWord;
    private String passWord_again;
    private int isCadre;//是否为干部
    private String cadreName;
    /**
     * An int, unlike the other cadre counts, which are strings. The constructor fills it from its
     * cadreGupiaoNum argument.
     */
    private int gupiaoNum;
    private String idCardNum;
    private String mPlato_id;
    private String jobAddr;
    private String nativeplace;
    private String address;
    private String addrDetail;
    private String cadreGuquanNum;
    private String cadreJieyeNum;
    /**
     * Stored by reference, so later changes to the caller's list show up here. setFileBeanList
     * replaces the whole reference.
     */
    private List<TaskFileBean> fileBeanList;

    /**
     * Argument order differs from field order: the cadre values and the file list come first, then
     * the id card number, mPlato_id, job address, native place and the two address parts. Swapping
     * two adjacent strings therefore still compiles.
     */
    public HXOnlineCardEntity(int isCadre, String cadreName, int cadreGupiaoNum, String cadreGuquanNum, String cadreJieyeNum,
                              List<TaskFileBean> fileBeanList,
                              String idCardNum, String mPlato_id, String jobAddr, String nativeplace,
                              String address, String addrDetail) {
        this.isCadre = isCadre;
        this.cadreName = cadreName;
        // The only renamed mapping: the parameter cadreGupiaoNum lands in gupiaoNum and is read
        // back through getGupiaoNum.
        this.gupiaoNum = cadreGupiaoNum;
        this.idCardNum = idCardNum;
        this.mPlato_id = mPlato_id;
        this.jobAddr = jobAddr;
        this.nativeplace = nativeplace;
        this.address = address;
        this.addrDetail = addrDetail;
        this.cadreGuquanNum = cadreGuquanNum;
        this.cadreJieyeNum = cadreJieyeNum;
        this.fileBeanList = fileBeanList;
    }

    public int getAttestationType() {
        return attestationType;
    }

    /**
     * attestationType is set only here, never by the constructor, so it reads as 0 until this is
     * called.
     */
    public void setAttestationType(int attestationType) {
        this.attestationType = attestationType;
    }

    public String getCadreGuquanNum() {
        return cadreGuquanNum;
    }

    public void setCadreGuquanNum(String cadreGuquanNum) {
        this.cadreGuquanNum = cadreGuquanNum;
    }

    public String getCadreJieyeNum() {
        return cadreJieyeNum;
    }

    public void setCadreJieyeNum(String cadreJieyeNum) {
        this.cadreJieyeNum = cadreJieyeNum;
    }

    public List<TaskFileBean> getFileBeanList() {
        return fileBeanList;
    }

    public void setFileBeanList(List<TaskFileBean> fileBeanList) {
        this.fileBeanList = fileBeanList;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPassWord_again() {
        return passWord_again;
    }

    public void setPassWord_again(String passWord_again) {
        this.passWord_again = passWord_again;
    }

    public int getIsCadre() {
        return isCadre;
    }

    public void setIsCadre(int isCadre) {
        this.isCadre = isCadre;
    }

    public String getCadreName() {
        return cadreName;
    }

    public void setCadreName(String cadreName) {
        this.cadreName = cadreName;
    }

    public int getGupiaoNum() {
        return gupiaoNum;
    }

    public void setGupiaoNum(int gupiaoNum) {
        this.gupiaoNum = gupiaoNum;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getmPlato_id() {
        return mPlato_id;
    }

    public void setmPlato_id(String mPlato_id) {
        this.mPlato_id = mPlato_id;
    }

    public String getJobAddr() {
        return jobAddr;
    }

    public void setJobAddr(String jobAddr) {
        this.jobAddr = jobAddr;
    }

    public String getNativeplace() {
        return nativeplace;
    }

    public void setNativeplace(String nativeplace) {
        this.nativeplace = nativeplace;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
