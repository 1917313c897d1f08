/*
 * Builds a single sticker group of twelve expressions for the EaseUI emoji panel, once at class
 * initialization. Entry i of the thumbnail, full-size image and name arrays together form one
 * EaseEmojicon of type BIG_EXPRESSION. getData returns the same prebuilt group object to every
 * caller.
 */
package com.priredor.hexin.domain;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojicon.Type;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.priredor.hexin.R;

import java.util.Arrays;

public class EmojiconSinaGroupData{

	/**
	 * Count of thumbnails sets the sticker count; the other two arrays are indexed by the same
	 * loop and need at least this many entries.
	 */
	private static int[] icons = new int[]{

            R.drawable.icon_049_cover,
            R.drawable.icon_050_cover,
            R.drawable.icon_051_cover,
            R.drawable.icon_052_cover,
            R.drawable.icon_053_cover,
            R.drawable.icon_054_cover,
            R.drawable.icon_055_cover,
            R.drawable.icon_056_cover,
            R.drawable.icon_057_cover,
            R.drawable.icon_058_cover,
            R.drawable.icon_059_cover,
            R.drawable.icon_060_cover

	};
	
	
	/**
	 * Full-size images shown when a sticker is sent, aligned by index with the thumbnails.
	 */
	private static int[] bigIcons =  new int[]{
            R.drawable.icon_049,
                    R.drawable.icon_050,
                    R.drawable.icon_051,
                    R.drawable.icon_052,
                    R.drawable.icon_053,
                    R.drawable.icon_054,
                    R.drawable.icon_055,
                    R.drawable.icon_056,
                    R.drawable.icon_057,
                    R.drawable.icon_058,
                    R.drawable.icon_059,
                    R.drawable.icon_060
	};
	
	
	private static String[] icons_name = new String[]{

        "爱国",
                "诚信",
                "法制",
                "富强",
                "公正",
                "和谐",
                "敬业",
                "民主",
                "平等",
                "文明",
                "友善",
                "自由"

	     };



	/**
	 * Built when the class is first used, after the arrays are set, since static fields initialize
	 * in source order.
	 */
	private static final EaseEmojiconGroupEntity DATA = createData();
	
	private static EaseEmojiconGroupEntity createData(){
		EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
		EaseEmojicon[] datas = new EaseEmojicon[icons.length];
		for(int i = 0; i < icons.length; i++){
			datas[i] = new EaseEmojicon(icons[i], icons_name[i], Type.BIG_EXPRESSION);
			datas[i].setBigIcon(bigIcons[i]);
			datas[i].setName(icons_name[i]);
            // Index 0 becomes "sina1001" and index 11 becomes "sina1012".
            datas[i].setIdentityCode("sina" + (1000 + i + 1));
		}
            emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
            // Tab icon for the group is the first thumbnail.
            emojiconGroupEntity.setIcon(R.drawable.icon_049_cover);
            emojiconGroupEntity.setType(Type.BIG_EXPRESSION);

		return emojiconGroupEntity;
	}
	
	public static EaseEmojiconGroupEntity getData(){
		return DATA;
	}

}
