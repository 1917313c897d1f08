package com.pelronia.huihui.navmenulist;

/**
 * One row of the header popup menu: an icon resource (0 for none) and its title.
 */
public class MenuBean {
  private int iconId;
  private String name;

  public MenuBean(int iconId, String name) {
    this.iconId = iconId;
    this.name = name;
  }

  public int getIconId() {
    return iconId;
  }

  public String getName() {
    return name;
  }
}
