/*
 * Share click callbacks; each passes the clicked item as an Object, which the implementer must
 * cast.
 */
package com.priredor.hexin.listener;

public interface ShareUrlClickListener {

    void onShareArticleClickListener(Object obj);

    void onShareStarVoteClickListener(Object obj);

    void onShareVideoClickListener(Object obj);

    void onShareGamesClickListener(Object obj);

    void onSharePoetryClickListener(Object obj);

    void onShareShopClickListener(Object obj);
}
