/* Small replacement of the EaseUI kit class EaseConstant: the intent keys and chat types the app uses. */
package com.hyphenate.easeui;

/**
 * Not final: the app's Constant extends it and reaches these keys through Constant as well.
 */
public class EaseConstant {

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /** Message attributes of a big expression (see EaseCommonUtils.createExpressionMessage). */
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

    /** Message attribute listing the users a group message mentions ("ALL" for everybody). */
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
}
