/*
 * Builds a single sticker group of sixteen cat expressions for the EaseUI emoji panel and hands
 * that same group object to every getData caller. It builds the group once, during class
 * initialization, from three parallel arrays in which index i describes one sticker: thumbnail,
 * full-size image and display name.
 */
package com.priredor.hexin.domain;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojicon.Type;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.priredor.hexin.R;

import java.util.Arrays;

public class EmojiconCatGroupData{

	/**
	 * Thumbnail resources; their count decides how many stickers createData builds, so bigIcons
	 * and icons_name need at least as many entries or class initialization fails with an index
	 * error.
	 */
	private static int[] icons = new int[]{
    R.drawable.icon_076_cover,
    R.drawable.icon_077_cover,
    R.drawable.icon_078_cover,
    R.drawable.icon_079_cover,
    R.drawable.icon_080_cover,
    R.drawable.icon_081_cover,
    R.drawable.icon_082_cover,
    R.drawable.icon_083_cover,
    R.drawable.icon_084_cover,
    R.drawable.icon_085_cover,
    R.drawable.icon_086_cover,
    R.drawable.icon_087_cover,
    R.drawable.icon_088_cover,
    R.drawable.icon_089_cover,
    R.drawable.icon_090_cover,
    R.drawable.icon_091_cover

	};
	
	
	private static int[] bigIcons =  new int[]{
    R.drawable.icon_076,
    R.drawable.icon_077,
    R.drawable.icon_078,
    R.drawable.icon_079,
    R.drawable.icon_080,
    R.drawable.icon_081,
    R.drawable.icon_082,
    R.drawable.icon_083,
    R.drawable.icon_084,
    R.drawable.icon_085,
    R.drawable.icon_086,
    R.drawable.icon_087,
    R.drawable.icon_088,
    R.drawable.icon_089,
    R.drawable.icon_090,
    R.drawable.icon_091
	};
	
	
	private static String[] icons_name = new String[]{
        "嗯嗯",
        "好气哦",
        "乖",
        "么么哒",
        "打你",
        "笑着流泪",
        "ok",
        "我最美",
        "喵呜",
        "宝宝来了",
        "开心",
        "举高高",
        "暗中观察",
        "快理我",
        "啦啦啦",
        "奋斗"

	     };



	/**
	 * Declared after the three arrays so they are already filled when createData runs in static
	 * initialization; moved above them, createData would read null arrays.
	 */
	private static final EaseEmojiconGroupEntity DATA = createData();
	
	private static EaseEmojiconGroupEntity createData(){
		EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
		EaseEmojicon[] datas = new EaseEmojicon[icons.length];
		for(int i = 0; i < icons.length; i++){
			datas[i] = new EaseEmojicon(icons[i], icons_name[i], Type.BIG_EXPRESSION);
			datas[i].setBigIcon(bigIcons[i]);
			datas[i].setName(icons_name[i]);
            // Per-sticker code: index 0 yields "cat1001", index 15 yields "cat1016".
            datas[i].setIdentityCode("cat" + (1000 + i + 1));
		}
		emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        // Tab icon for the whole group is the thumbnail at index 7.
        emojiconGroupEntity.setIcon(R.drawable.icon_083_cover);
        emojiconGroupEntity.setType(Type.BIG_EXPRESSION);

		return emojiconGroupEntity;
	}
	
	public static EaseEmojiconGroupEntity getData(){
		return DATA;
	}

}
