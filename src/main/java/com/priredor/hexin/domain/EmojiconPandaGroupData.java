/*
 * Builds a single sticker group of fifteen panda expressions for the EaseUI emoji panel.
 * createData runs once, when the class initializes, and pairs entry i of the thumbnail, full-size
 * and name arrays into one EaseEmojicon. getData then returns that one shared group on every call,
 * so any change a caller makes to it is seen by all other callers.
 */
package com.priredor.hexin.domain;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojicon.Type;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.priredor.hexin.R;

import java.util.Arrays;

public class EmojiconPandaGroupData{

	/**
	 * Length of this array drives the loop in createData; bigIcons and icons_name must stay in the
	 * same order and be at least this long.
	 */
	private static int[] icons = new int[]{

	    R.drawable.icon_061_cover,
            R.drawable.icon_062_cover,
            R.drawable.icon_063_cover,
            R.drawable.icon_064_cover,
            R.drawable.icon_065_cover,
            R.drawable.icon_066_cover,
            R.drawable.icon_067_cover,
            R.drawable.icon_068_cover,
            R.drawable.icon_069_cover,
            R.drawable.icon_070_cover,
            R.drawable.icon_071_cover,
            R.drawable.icon_072_cover,
            R.drawable.icon_073_cover,
            R.drawable.icon_074_cover,
            R.drawable.icon_075_cover

	};
	
	
	private static int[] bigIcons =  new int[]{
        R.drawable.icon_061,
                R.drawable.icon_062,
                R.drawable.icon_063,
                R.drawable.icon_064,
                R.drawable.icon_065,
                R.drawable.icon_066,
                R.drawable.icon_067,
                R.drawable.icon_068,
                R.drawable.icon_069,
                R.drawable.icon_070,
                R.drawable.icon_071,
                R.drawable.icon_072,
                R.drawable.icon_073,
                R.drawable.icon_074,
                R.drawable.icon_075
	};
	
	
	/**
	 * Display names, matched to the images by position, so reordering one array without the others
	 * mislabels stickers.
	 */
	private static String[] icons_name = new String[]{

                "切",
                "心塞塞",
                "嘚瑟",
                "好爽",
                "我最可爱",
                "啾",
                "咔嚓",
                "高端哼",
                "石化",
                "哎",
                "晚安",
                "乖乖",
                "嗯",
                "呼~",
                "洗澡"

	     };



	/**
	 * Initialized eagerly after the arrays above; field order matters because static initializers
	 * run top to bottom.
	 */
	private static final EaseEmojiconGroupEntity DATA = createData();
	
	private static EaseEmojiconGroupEntity createData(){
		EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
		EaseEmojicon[] datas = new EaseEmojicon[icons.length];
		for(int i = 0; i < icons.length; i++){
			datas[i] = new EaseEmojicon(icons[i], icons_name[i], Type.BIG_EXPRESSION);
			datas[i].setBigIcon(bigIcons[i]);
			datas[i].setName(icons_name[i]);
            // Codes run "panda1001" for index 0 to "panda1015" for index 14; the prefix keeps them
            // apart from the cat and sina groups, which use the same numbers.
            datas[i].setIdentityCode("panda" + (1000 + i + 1));
		}
            // Arrays.asList gives a fixed-size list backed by datas, so adding or removing
            // stickers through the group throws.
            emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
            // Group tab icon is the thumbnail at index 4.
            emojiconGroupEntity.setIcon(R.drawable.icon_065_cover);
            emojiconGroupEntity.setType(Type.BIG_EXPRESSION);

		return emojiconGroupEntity;
	}
	
	public static EaseEmojiconGroupEntity getData(){
		return DATA;
	}

}
