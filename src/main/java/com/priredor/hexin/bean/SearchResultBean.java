/*
 * Declares no members of its own beyond what BaseBean provides.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

public class SearchResultBean extends BaseBean {
}
