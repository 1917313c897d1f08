/*
 * Collects the app's fixed strings: server base addresses, endpoint URLs, payee details, action
 * names and small integer codes. During class initialization getHost turns each EnumHost value
 * into a base address. It picks the scheme through getHTTP and the test or live hostname through
 * getDebug, unless the hexin.host system property replaces all four. Static fields then initialize
 * top to bottom: BASE_HOST feeds HOST, and HOST, 核经济商城 and BASE_KAIKA feed every endpoint by plain
 * string concatenation. Each URL is computed once when the class loads, so changing the property
 * later in a running process alters none of them.
 */
package com.priredor.hexin;

import com.hyphenate.easeui.EaseConstant;

/**
 * Extending EaseConstant makes its inherited constants reachable through Constant too, so one
 * import serves both sets; a field declared here with the same name as an inherited one would hide
 * it.
 */
public class Constant extends EaseConstant {

	//是否调试模式
	private static boolean getDebug() {
		// Reading is_debug before its declaration is fine because it is a constant variable: a
		// static final boolean set from a literal is inlined by the compiler, so getHost sees the
		// declared value even though it runs during static initialization.
		return is_debug;
	}
	public final static boolean is_debug = false;



	/**
	 * Private helper used by getHost and by AD_URL; the result ends in "//" so a bare hostname can
	 * be appended directly.
	 */
	private static String getHTTP(){
		if (getDebug()){
			return "http://";
		}else {
			return "https://";
		}
	}

	//获取服务器ip或域名
	private enum EnumHost {
		/**
		 * One value per base address; getHost compares by identity, so a value added here without
		 * its own branch would keep the empty string and come back as the bare scheme.
		 */
		BASE_HOST, BASE_KAIKA, BASE_SHOP, WEBIM
	}
	//本机替身服务器：设置了系统属性 hexin.host（如 http://127.0.0.1:8080）时，每个主机都指向它
	private static final String HOST_SETTING = System.getProperty("hexin.host");

	/**
	 * Resolves one server in three steps: property override first, then a hostname chosen by
	 * server and debug mode, then the scheme prefix. Being private, it is called only by the field
	 * initializers below, so each server is resolved once per class load.
	 */
	private static String getHost(EnumHost host){
		// The property value is returned as is: no scheme is added and debug mode is ignored, so
		// the value must carry its own scheme. It is read once when the class loads; setting it
		// afterwards leaves every field unchanged.
		if (HOST_SETTING != null){
			return HOST_SETTING;
		}
		String host_addr = "";
		// BASE_HOST, BASE_KAIKA and BASE_SHOP each have a test and a live hostname chosen by
		// getDebug; the branches differ only in those two literals.
		if (host == EnumHost.BASE_HOST){
			if (getDebug()){
				host_addr = "apitest.server.example";
			}else {
				host_addr = "api.server.example";
			}
		}else if (host == EnumHost.BASE_KAIKA){
			if (getDebug()){
				host_addr = "cardtest.server.example";
			}else {
				host_addr = "card.server.example";
			}
		}else if (host == EnumHost.BASE_SHOP){
			if (getDebug()){
				host_addr = "shoptest.server.example";
			}else {
				host_addr = "shop.server.example";
			}
		}else if (host == EnumHost.WEBIM){
			// WEBIM ignores the debug flag for its hostname; only its scheme follows the flag
			// through getHTTP.
			host_addr = "web.server.example";
		}
		// contains rather than startsWith, so an address holding a scheme anywhere is left alone.
		// None of the literals above has one, so every branch gets the getHTTP prefix. No trailing
		// slash is added, which is why every path below starts with "/".
		if (!host_addr.contains("http://") && !host_addr.contains("https://")){
			host_addr = getHTTP() + host_addr;
		}
		return host_addr;
	}

	//主站地址
	public final static String BASE_HOST = getHost(EnumHost.BASE_HOST);
	//一卡通开卡地址
	public final static String BASE_KAIKA = getHost(EnumHost.BASE_KAIKA);
	//核经济商城地址
	public final static String 核经济商城 = getHost(EnumHost.BASE_SHOP);
	//环信客服地址
	public final static String WEBIM = getHost(EnumHost.WEBIM);


//	广告接口
	public static final String AD_URL = (HOST_SETTING != null ? HOST_SETTING : getHTTP() + "api.ulpush.com") + "/ssp-api-docking/ssp/ad";
	/**
	 * Unlike AD_URL, which follows hexin.host, the ad identifiers are fixed literals that are the
	 * same in debug and release builds.
	 */
	public static final String AD_channelId = "YOUR_AD_CHANNEL_ID";
	/**
	 * Two ad ids, addressed by index 0 and 1; they hold no host or scheme, so they do not depend
	 * on which base address is in use.
	 */
	public static final String[] AD_id = new String[]{"YOUR_AD_ID_1","YOUR_AD_ID_2"};

//	下面是几个打开网页参数
	public final static String hexin_people_gathering = "hexin_people_gathering";
	/**
	 * Each key's value equals its field name, so a received parameter can be compared against the
	 * constant or against the spelled-out name with the same result.
	 */
	public final static String hexin_shop_gathering = "hexin_shop_gathering";

//支付宝支付的账户收款
	public static final String 支付宝账户 = "13800000000";
	/**
	 * Payee name for the Alipay account above; like the bank details below, these are literals
	 * independent of debug mode and hexin.host.
	 */
	public static final String 支付宝户名 = "张三";

// 银行卡帐号 开卡银行名称 开卡户名
	public static final String 银行卡账户 = "6200000000000000001";
	/**
	 * Bank details come in triples of account number, bank and holder name: the unsuffixed triple
	 * first, then suffixes 2 and 3. Code that picks one set must read all three fields with the
	 * same suffix.
	 */
	public static final String 开户行 = "中国建设银行";
	public static final String 银行户名 = "张三";

	/**
	 * Second triple; its holder name and the third triple's are separate fields, so changing one
	 * leaves the others as they are.
	 */
	public static final String 银行卡账户2 = "6200000000000000002";
	public static final String 开户行2 = "中国邮政储蓄银行";
	public static final String 银行户名2 = "张三";

	public static final String 银行卡账户3 = "6200000000000000003";
	public static final String 开户行3 = "中国农业银行";
	public static final String 银行户名3 = "张三";



//	配置地址
	public static final String HOST = BASE_HOST + "/api";
//	单图上传
	public static final String 单图上传 = HOST + "/Index/cover";
//	多图上传
	public static final String 多图上传 = HOST + "/Index/upload_avatar";
//	图片上传接口
	public static final String 上传图片 = HOST + "/Index/upload_image";
//	上传发布图片
	public static final String 上传发布图片 = HOST + "/Index/upload_avatar";
//	上传发布视频
	public static final String 上传发布视频 = HOST + "/Index/video";


//	注册登录

//	发送验证码
	public static final String 发送验证码 = HOST + "/Passport/send_sms";
//	注册
	public static final String 注册 = HOST + "/Passport/register";
//	身份审核
	public static final String 身份审核 = HOST + "/Passport/examine";
//	登录
	public static final String 登录 = HOST + "/Passport/login";
//	找回密码
	public static final String 找回密码 = HOST + "/Passport/forget";

//	用户信息
//	当前用户信息
	public static final String 当前用户信息 = HOST + "/User/data";
//	上传头像
	public static final String 上传头像 = HOST + "/User/upload_avatar";
//	修改资料
	public static final String 修改资料 = HOST + "/User/modify";
//	文章搜索
	public static final String 文章搜索 = HOST + "/User/search";

//	我的相册
//	我的相册
	public static final String 我的相册 = HOST + "/Circle/my_release";
//	我的相册消息列表
	public static final String 我的相册消息列表 = HOST + "/Circle/my_message";
//	删除单条我的相册消息
	public static final String 删除单条我的相册消息 = HOST + "/Circle/one_delete";
//	删除所有我的相册消息
	public static final String 删除所有我的相册消息 = HOST + "/Circle/all_delete";
//	核信圈列表
	public static final String 核信圈列表 = HOST + "/Circle/news";
//	发布信息
	public static final String 发布信息 = HOST + "/Circle/release";
//	点赞
	public static final String 点赞 = HOST + "/Circle/love";
//	扔鸡蛋
	public static final String 扔鸡蛋 = HOST + "/Circle/throwing_eggs";
//	取消扔鸡蛋
	public static final String 取消扔鸡蛋 = HOST + "/Circle/cancel";
//	取消点赞
	public static final String 取消点赞 = HOST + "/Circle/dele";
//	核信圈详情
	public static final String 核信圈详情 = HOST + "/Circle/details";
//	删除我的相册
	public static final String 删除我的相册 = HOST + "/Circle/my_delete";
//	详情留言列表
	public static final String 详情留言列表 = HOST + "/Circle/message";
//	留言
	public static final String 留言 = HOST + "/Circle/leaving";
//	回复留言
	public static final String 回复留言 = HOST + "/Circle/reply";

//	公共
//	版本详情
	public static final String 版本详情 = HOST + "/Public/edition_details";
//	核信圈统计
	public static final String 核信圈统计 = HOST + "/public/add_up";
//	版本更新
	public static final String 版本更新 = HOST + "/public/edition_list";
//	系统消息列表
	public static final String 系统消息列表 = HOST + "/public/system";
//	系统消息详情
	public static final String 系统消息详情 = HOST + "/public/system_details";
//	删除单条系统消息
	public static final String 删除单条系统消息 = HOST + "/public/my_de";
//	删除所有系统消息
	public static final String 删除所有系统消息 = HOST + "/public/my_whole";
//	核经济文档列表
	public static final String 核经济文档列表 = HOST + "/public/econ_list";
//	核经济文档夹列表
	public static final String 核经济文档夹列表 = HOST + "/public/econ_type";
//	核经济文档详情
	public static final String 核经济文档详情 = HOST + "/public/econ_details";

//	我的推荐
	public static final String 我的推荐 = HOST + "/user/mend";
	public static final String 我的推荐_商户 = HOST + "/user/getMerchantNum";
	public static final String 我的推荐_个人 = HOST + "/user/getRecommenList";
	/**
	 * Count counterpart to the list endpoint above; both sit under the same /user controller path.
	 */
	public static final String 我的推荐_个人_num = HOST + "/user/getRecommendNum";
//	邀请认证
	public static final String 邀请认证 = HOST + "/PushMessage/pushMesMember";

	//通讯录
	public static final String 个人信息 = HOST + "/Other/other";
	//	通讯录好友
	public static final String 通讯录好友 = HOST + "/Add/commun";
	//	添加好友
	public static final String 添加好友 = HOST + "/Add/add";
	//	申请列表
	public static final String 申请列表 = HOST + "/Add/column";
	//	接受申请
	public static final String 接受申请 = HOST + "/Add/accept";
	//	删除申请
	public static final String 删除申请 = HOST + "/Add/delete";
	//	删除好友
	public static final String 删除好友 = HOST + "/Add/fall";
	//	添加群组
	public static final String 添加群组 = HOST + "/Add/plus";
	//	添加群组验证密码
	public static final String 添加群组验证密码 = HOST + "/Public/cipher";
	//	修改群组
	public static final String 修改群组 = HOST + "/Add/modify_plus";
	//	转让群主
	public static final String 转让群主 = HOST + "/Add/turn_group";
	//	搜索
	public static final String 搜索 = HOST + "/public/search";
	//	群组
	public static final String 群组 = HOST + "/public/group_chat";
	//	创建群组
	public static final String 创建群组 = HOST + "/public/group";
	//	解散群组
	public static final String 解散群组 = HOST + "/public/dissolution";

//	关于我们
	public static final String 关于我们 = HOST + "/public/tui";
//	意见与反馈
	public static final String 意见与反馈 = HOST + "/public/feed";
//	申请建群权限
	public static final String 申请建群权限 = HOST + "/public/apply";
//	勋章简介
	public static final String 勋章简介 = HOST + "/public/brief";
//	验证邀请码
	public static final String 验证邀请码 = HOST + "/Public/code";
//	分享核信圈
	public static final String 分享核信圈 = HOST + "/Public/share";
//	群组资料
	public static final String 群组资料 = HOST + "/Public/group_details";

	//	校验核信一卡通
	public static final String 校验核信一卡通 = HOST + "/Public/proving";
	//	一卡通密码
	public static final String 一卡通密码 = HOST + "/Public/pass";
	//	一卡通状态
	public static final String 一卡通状态 = HOST + "/Apply/state";
	//	申请一卡通
	public static final String 申请一卡通 = HOST + "/Apply/apply";
	//	上传股权证结业证
	public static final String 上传股权证结业证 = HOST + "/Index/upload_stock";
	//	取消申请一卡通
	public static final String 取消申请一卡通 = HOST + "/Apply/cancle_apply";
	//	一卡通卡号
	public static final String 一卡通卡号 = HOST + "/Apply/card_phone";
	//	卡金额
	public static final String 卡金额 = HOST + "/Apply/balance";
	//	个人付款
	public static final String 个人付款 = HOST + "/Apply/collect";
	//	柏拉图商户付款
	public static final String 柏拉图商户付款 = HOST + "/Apply/payment";
	//	网点服务
	public static final String 网点服务 = HOST + "/Apply/service";
	//	商户付款
	public static final String 商户付款 = HOST + "/ApplyCode/payment";
	//	开通线下商户卡
	public static final String 开通线下商户卡 = HOST + "/ApplyCode/open_merchant";
	//	修改线下商户卡
	public static final String 修改线下商户卡 = HOST + "/ApplyCode/modify_merchant";
	//	获取线下商户卡详情
	public static final String 获取线下商户卡详情 = HOST + "/ApplyCode/merchant_details";
	//	行业列表
	public static final String 行业列表 = HOST + "/ApplyCode/industry";
	//	商户卡类型
	public static final String 商户卡类型 = HOST + "/ApplyCode/merchant_card";
	//	商户卡申请列表
	public static final String 商户卡申请列表 = HOST + "/ApplyCode/merchant_list";
	//	查看未支付的卡
	public static final String 查看未支付的卡 = HOST + "/ApplyCode/no_pay";
	//	获取卡片的支付参数
	public static final String 获取卡片的支付参数 = HOST + "/ApplyCode/not_pay";
	//	获取系统消息支付参数
	public static final String 获取系统消息支付参数 = HOST + "/ApplyCode/system_pay";
	//	开通线上商户卡
	public static final String 开通线上商户卡 = HOST + "/ApplyCode/apply_me_card";


	//	精准扶贫
	public static final String 精准扶贫 = HOST + "/Poverty/getInfo";
	//增加扶贫
	public static final String 增加扶贫 = HOST + "/Poverty/add";
//	一卡通消费记录
	public static final String RE_RECORD = HOST + "/Apply/re_record";
//	一卡通返利记录
	public static final String RE_BUTION = HOST + "/Apply/re_bution";
//	一卡通充值记录
	public static final String TR_RECORD = HOST + "/Apply/tr_record";
//	商品支付
	public static final String 商品支付 = HOST + "/Shop/consume1";
//	银行卡列表
	public static final String 银行卡列表 = HOST + "/Apply/bank_list";
//	添加银行卡
	public static final String 添加银行卡 = HOST + "/Apply/tie";
//	删除绑定银行卡
	public static final String 删除绑定银行卡 = HOST + "/Apply/delete_bank";
//	银行卡名称
	public static final String 银行卡名称 = HOST + "/Apply/bank_name";
//	修改支付密码
	public static final String 修改支付密码 = HOST + "/Apply/payment_password";

//	商户列表
	public static final String 商户列表 = HOST + "/Apply/commercial";
//	总资产
	public static final String 总资产 = HOST + "/Apply/total_assets";
//	商户取款
	public static final String 商户取款 = HOST + "/Apply/draw_money";
//	商户取款记录
	public static final String 商户取款记录 = HOST + "/Apply/withdrawal_records";
//	商户撤销取款
	public static final String 商户撤销取款 = HOST + "/Apply/delete_records";
//	分红股东
	public static final String 分红股东 = HOST + "/Apply/holder";
//	分红
	public static final String 分红 = HOST + "/Apply/bonus";
//	分红记录
	public static final String 分红记录 = HOST + "/Apply/bonus_record";
//	分红详情
	public static final String 分红详情 = HOST + "/Apply/bonus_details";
//	修改手机号
	public static final String 修改手机号 = HOST + "/Apply/old_password";
	/**
	 * Sits next to 修改手机号 and differs from it only in the last path segment; both follow the same
	 * HOST rules as the other /Apply endpoints.
	 */
	public static final String 修改手机号1 = HOST + "/Apply/modify_password";
//	商户流水明细
	public static final String 商户流水明细 = HOST + "/Apply/merchant_stream";
//	商户流水详情
	public static final String 商户流水详情 = HOST + "/Apply/merchant_stream_details";
//	补卡
	public static final String 补卡 = HOST + "/Apply/repair_card";

//	设置收款金额
	public static final String 设置收款金额 = HOST + "/ApplyCode/user_data";
//	查询付款
	public static final String 查询付款 = HOST + "/ApplyCode/check";

//	核币
//	我的核币
	public static final String 我的核币 = HOST + "/app/he_money_index";

//	核币签到
	public static final String 核币签到 = HOST + "/app/he_money_signin";
//	核币账单
	public static final String 核币账单 = HOST + "/app/he_money_payment";
//	消耗核币
	public static final String 消耗核币 = HOST + "/app/he_money";


//	天天游戏列表
	public static final String 天天游戏列表 = HOST + "/app/getGameList";
//	签到列表
	public static final String 签到列表 = HOST + "/app/he_money_signin_log";


//	利润金账单
	public static final String 利润金账单 = HOST + "/App/getRunningWater";
//	利润金
	public static final String 利润金 = HOST + "/App/findAccount";
//	利润金转入
	public static final String 利润金转入 = HOST + "/App/shiftMoney";
//	利润金转出
	public static final String 利润金转出 = HOST + "/App/forwardMoney";
//	投资列表
	public static final String 投资列表 = HOST + "/App/investFund";
//	投资详情
	public static final String 投资详情 = HOST + "/App/getInvestDetail";
//	利润金分红账单
	public static final String 利润金分红账单 = HOST + "/App/getDividend";


//	钱包接口
//	个人总资产
	public static final String 个人总资产 = HOST + "/Withdrawal/get_money_by_user";
//	个人取款
	public static final String 个人取款 = HOST + "/Withdrawal/withdraw_by_user";
//	个人取款记录
	public static final String 个人取款记录 = HOST + "/Withdrawal/withdraw_list";
//	个人撤销取款
	public static final String 个人撤销取款 = HOST + "/Withdrawal/withdraw_cancel_by_id";
//	我的账单
	public static final String 我的账单 = HOST + "/Withdrawal/money_flow";
//	账单详情
	public static final String 账单详情 = HOST + "/Withdrawal/money_flow_detail";

//	红包接口
//	用户发红包
	public static final String 用户发红包 = HOST + "/RedPackage/sent_red_package";
//	个人领取红包
	public static final String 个人领取红包 = HOST + "/RedPackage/receive_package_by_personal";
//	群组领取红包
	public static final String 群组领取红包 = HOST + "/RedPackage/receive_package_by_group";
//	我收到的红包
	public static final String 我收到的红包 = HOST + "/RedPackage/query_package_list";
//	我发出的红包
	public static final String 我发出的红包 = HOST + "/RedPackage/query_package_list1";
//	红包列表详情
	public static final String 红包列表详情 = HOST + "/RedPackage/query_package_by_sn";
//	红包状态
	public static final String 红包状态 = HOST + "/RedPackage/query_package_status";
//	红包详情
	public static final String 红包详情 = HOST + "/RedPackage/query_package_info";
//	红包余额
	public static final String 红包余额 = HOST + "/RedPackage/query_package_money_by_personal";
//	同步余额
	public static final String 同步余额 = HOST + "/RedPackage/synchronize_package_logs_by_personal";
//	获取推荐红包
	public static final String 获取推荐红包 = HOST + "/RedPackage/query_package_by_intro";
//	领取推荐红包
	public static final String 领取推荐红包 = HOST + "/RedPackage/receive_package_by_intro";
//	获取打开APP红包
	public static final String 获取打开APP红包 = HOST + "/RedPackage/open_package_by_app";
//	开卡充值红包
	public static final String 开卡充值红包 = HOST + "/RedPackage/receive_package_by_app";
//	获取未领取的活动红包
	public static final String 获取未领取的活动红包 = HOST + "/RedPackage/push_package_by_personal";
//	获取定时红包
	public static final String 获取定时红包 = HOST + "/RedPackage/query_package_by_timing";
//	领取定时红包
	public static final String 领取定时红包 = HOST + "/RedPackage/receive_package_by_timing";


//	核时代

//	分类
	public static final String 分类 = HOST + "/RedArmyType/type";
//	分类列表
	public static final String 分类列表 = HOST + "/RedArmyType/type_info";
//	红军长征文章
	public static final String 红军长征文章 = HOST + "/RedArmyArticle/article_display";
//	红军长征发表评论
	public static final String 红军长征发表评论 = HOST + "/RedArmyArticle/talk_comment";
//	红军长征评论列表
	public static final String 红军长征评论列表 = HOST + "/RedArmyArticle/list_comment";
//	红军长征评论点赞
	public static final String 红军长征评论点赞 = HOST + "/RedArmyArticle/edit_good";
//	红军长征删除评论
	public static final String 红军长征删除评论 = HOST + "/RedArmyArticle/delete_comment";
//	长征视频文章查看总数
	public static final String 长征视频文章查看总数 = HOST + "/RedArmyArticle/comment_sum";
//	长征历史搜索
	public static final String 长征历史搜索 = HOST + "/RedArmySearch/search";
//	长征搜索结果
	public static final String 长征搜索结果 = HOST + "/RedArmySearch/search_result";


//	核大秦
//	分类
	public static final String 分类1 = HOST + "/TwoRedArmyType/type";
//	分类列表
	public static final String 分类列表1 = HOST + "/TwoRedArmyType/type_info";
//	红军长征文章
	public static final String 红军长征文章1 = HOST + "/TwoRedArmyArticle/article_display";
//	红军长征发表评论
	public static final String 红军长征发表评论1 = HOST + "/TwoRedArmyArticle/talk_comment";
//	红军长征评论列表
	public static final String 红军长征评论列表1 = HOST + "/TwoRedArmyArticle/list_comment";
//	红军长征评论点赞
	public static final String 红军长征评论点赞1 = HOST + "/TwoRedArmyArticle/edit_good";
//	红军长征删除评论
	public static final String 红军长征删除评论1 = HOST + "/TwoRedArmyArticle/delete_comment";
//	长征视频文章查看总数
	public static final String 长征视频文章查看总数1 = HOST + "/TwoRedArmyArticle/comment_sum";
//	长征历史搜索
	public static final String 长征历史搜索1 = HOST + "/TwoRedArmySearch/search";
//	长征搜索结果
	public static final String 长征搜索结果1 = HOST + "/TwoRedArmySearch/search_result";

//核经济
//	分类
	public static final String 核经济视频分类 = HOST + "/NewRedArmyType/type";
//	分类列表
	public static final String 核经济视频列表 = HOST + "/NewRedArmyType/type_info";
//	视频详情
	public static final String 核经济视频详情 = HOST + "/NewRedArmyArticle/article";
//	视频评论总数
	public static final String 核经济视频评论总数 = HOST + "/NewRedArmyType/get_comment_num_by_article_id";
//	视频发表评论
	public static final String 核经济视频发表评论 = HOST + "/NewRedArmyArticle/add_comment_by_article_id";
//	视频评论列表
	public static final String 核经济视频评论列表 = HOST + "/NewRedArmyArticle/get_comment_list_by_article_id";
//	视频回复评论
	public static final String 核经济视频回复评论 = HOST + "/NewRedArmyArticle/add_reply_by_comment_id";
	//	视频评论点赞
	public static final String 核经济视频评论点赞 = HOST + "/NewRedArmyArticle/add_good_by_comment_id";
//	删除回复
	public static final String 核经济删除回复  = HOST + "/NewRedArmyArticle/del_reply_by_reply_id";
//	删除评论
	public static final String 核经济删除评论 = HOST + "/NewRedArmyArticle/del_comment_by_comment_id";
//	历史搜索
	public static final String 核经济历史搜索 = HOST + "/NewRedArmyType/get_search_history_by_user_id";


	/**
	 * Closes the 核经济 video group. The groups suffixed 2 and 3 below repeat the same twelve
	 * endpoints with controllers ending in LaoZi and China, so a path change in one group is not
	 * carried over to the others.
	 */
	public static final String 核经济内容搜索  = HOST + "/NewRedArmyType/search_list";


	//	//核大秦  老子
//	分类
	public static final String 核经济视频分类2 = HOST + "/NewRedArmyTypeLaoZi/type";
//	分类列表
	public static final String 核经济视频列表2 = HOST + "/NewRedArmyTypeLaoZi/type_info";
//	视频详情
	public static final String 核经济视频详情2 = HOST + "/NewRedArmyArticleLaoZi/article";
//	视频评论总数
	public static final String 核经济视频评论总数2 = HOST + "/NewRedArmyTypeLaoZi/get_comment_num_by_article_id";
//	视频发表评论
	public static final String 核经济视频发表评论2 = HOST + "/NewRedArmyArticleLaoZi/add_comment_by_article_id";
//	视频评论列表
	public static final String 核经济视频评论列表2 = HOST + "/NewRedArmyArticleLaoZi/get_comment_list_by_article_id";
//	视频回复评论
	public static final String 核经济视频回复评论2 = HOST + "/NewRedArmyArticleLaoZi/add_reply_by_comment_id";
	//	视频评论点赞
	public static final String 核经济视频评论点赞2 = HOST + "/NewRedArmyArticleLaoZi/add_good_by_comment_id";
//	删除回复
	public static final String 核经济删除回复2  = HOST + "/NewRedArmyArticleLaoZi/del_reply_by_reply_id";
//	删除评论
	public static final String 核经济删除评论2 = HOST + "/NewRedArmyArticleLaoZi/del_comment_by_comment_id";
//	历史搜索
	public static final String 核经济历史搜索2 = HOST + "/NewRedArmyTypeLaoZi/get_search_history_by_user_id";


	/**
	 * Same path as 核经济内容搜索 except that the controller is NewRedArmyTypeLaoZi.
	 */
	public static final String 核经济内容搜索2  = HOST + "/NewRedArmyTypeLaoZi/search_list";


	//	//中国古典诗词
//	分类
	public static final String 核经济视频分类3 = HOST + "/NewRedArmyTypeChina/type";
//	分类列表
	public static final String 核经济视频列表3 = HOST + "/NewRedArmyTypeChina/type_info";
//	视频详情
	public static final String 核经济视频详情3 = HOST + "/NewRedArmyArticleChina/article";
//	视频评论总数
	public static final String 核经济视频评论总数3 = HOST + "/NewRedArmyTypeChina/get_comment_num_by_article_id";
//	视频发表评论
	public static final String 核经济视频发表评论3 = HOST + "/NewRedArmyArticleChina/add_comment_by_article_id";
//	视频评论列表
	public static final String 核经济视频评论列表3 = HOST + "/NewRedArmyArticleChina/get_comment_list_by_article_id";
//	视频回复评论
	public static final String 核经济视频回复评论3 = HOST + "/NewRedArmyArticleChina/add_reply_by_comment_id";
	//	视频评论点赞
	public static final String 核经济视频评论点赞3 = HOST + "/NewRedArmyArticleChina/add_good_by_comment_id";
//	删除回复
	public static final String 核经济删除回复3  = HOST + "/NewRedArmyArticleChina/del_reply_by_reply_id";
//	删除评论
	public static final String 核经济删除评论3 = HOST + "/NewRedArmyArticleChina/del_comment_by_comment_id";
//	历史搜索
	public static final String 核经济历史搜索3 = HOST + "/NewRedArmyTypeChina/get_search_history_by_user_id";


	/**
	 * Same path as 核经济内容搜索 except that the controller is NewRedArmyTypeChina; this closes the
	 * third copy of the twelve-endpoint set.
	 */
	public static final String 核经济内容搜索3  = HOST + "/NewRedArmyTypeChina/search_list";






//	中国诗文

//	诗文背景图
	public static final String 诗文背景图 = HOST + "/poem/background_image";
//	诗文背景音乐
	public static final String 诗文背景音乐 = HOST + "/poem/background_music";
//	诗词列表
	public static final String 诗词列表 = HOST + "/Poem/poem_list";
//	诗词详情
	public static final String 诗词详情 = HOST + "/Poem/poem_one";
//	诗词送花
	public static final String 诗词送花 = HOST + "/Poem/poem_send_flower";
//	诗词作者关注
	public static final String 诗词作者关注 = HOST + "/Poem/author_follow";
//	诗词作者关注状态
	public static final String 诗词作者关注状态 = HOST + "/Poem/is_author_follow";
//	作者诗词列表
	public static final String 作者诗词列表 = HOST + "/Poem/poem_my_list";
//	诗词发布编辑
	public static final String 诗词发布编辑 = HOST + "/Poem/poem_add_or_edit";
//	关注的诗人
	public static final String 关注的诗人 = HOST + "/Poem/poem_my_follow_list";
//	删除诗词
	public static final String 删除诗词 = HOST + "/Poem/poem_delete";
//	诗词评论列表
	public static final String 诗词评论列表 = HOST + "/Poem/poem_comment_list";
//	诗词评论
	public static final String 诗词评论 = HOST + "/Poem/poem_comment_add";
//	诗词评论评论
	public static final String 诗词评论评论 = HOST + "/Poem/poem_comment_reply_add";
//	删除评论
	public static final String 删除评论 = HOST + "/Poem/poem_comment_delete";
//	排行榜
	public static final String 排行榜 = HOST + "/Poem/poem_sort_list";





//	电台接口

//	电台列表
	public static final String 电台列表 = HOST + "/Radio/radio_list";
//	电台节目表
	public static final String 电台节目表 = HOST + "/Radio/radio_item_info_list";
//	添加电台观看数
	public static final String 添加电台观看数 = HOST + "/Radio/radio_listen_count_add";
//	删除电台观看数
	public static final String 删除电台观看数 = HOST + "/Radio/radio_listen_count_delete";




//	核经济收藏

//	核经济收藏
	public static final String 核经济收藏 = HOST + "/collect/collect";
//	核经济取消收藏
	public static final String 核经济取消收藏 = HOST + "/collect/delete_collect";
//	核经济添加收藏
	public static final String 核经济添加收藏 = HOST + "/collect/add_collect";

//	消息保存
	public static final String 聊天消息保存 = HOST + "/ChatHistory/chat_add";
//	消息删除
	public static final String 聊天消息删除 = HOST + "/ChatHistory/chat_delete";

//	红军经纬度
	public static final String 红军经纬度 = HOST + "/command/CenterGetone";
//	红军番号
	public static final String 红军番号 = HOST + "/command/CenterLumn";
//	红军列表
	public static final String 红军列表 = HOST + "/command/CenterAddressone";
//	红军行程
	public static final String 红军行程 = HOST + "/command/CenterComds";


//	竞选公告
	public static final String 竞选公告 = HOST + "/public/jxgg";
//	选举详情
	public static final String 选举详情 = HOST + "/Volist/job";
//	候选人列表
	public static final String 候选人列表 = HOST + "/Volist/memb";
//	选举干部分类
	public static final String 选举干部分类 = HOST + "/Volist/index";
//	申请成为候选人信息填写
	public static final String 申请成为候选人信息填写 = HOST + "/Volist/applyvote";
//	申请成为候选人资格判断
	public static final String 申请成为候选人资格判断 = HOST + "/Volist/applycheck";
//	候选人详情
	public static final String 候选人详情 = HOST + "/Volist/voteman";
//	给候选人投票
	public static final String 给候选人投票 = HOST + "/Volist/poll";
//	否决投票
	public static final String 否决投票 = HOST + "/Volist/poll";


//	投票系统

//	投票公告
	public static final String 投票公告 = HOST + "/Vote/note";


//	投票系统参加投票
	public static final String 投票系统分类 = HOST + "/VoteBase/vote_list";
//	投票活动介绍
	public static final String 投票活动介绍 = HOST + "/VoteBase/get_vote_by_id";
//	投票报名
	public static final String 投票报名 = HOST + "/VoteBase/apply_vote_by_id";
//	投票记者列表
	public static final String 投票记者列表 = HOST + "/Vote/vote_list";
//	投票排行榜
	public static final String 投票排行榜 = HOST + "/Vote/ranking_vote_list";
//	投票详情
	public static final String 投票详情 = HOST + "/Vote/vote_details";
//	投票
	public static final String 投票 = HOST + "/Vote/click_vote";


//	一键开卡
	public static final String 一键开卡 = HOST + "/Authentication/open_ka";
//	身份认证
	public static final String 身份认证 = HOST + "/Authentication/authent_operate";
//	身份认证状态
	public static final String 身份认证状态 = HOST + "/Authentication/judge";
//	设置支付密码
	public static final String 设置支付密码 = HOST + "/Authentication/payment_password";

// 充值页面

	public static final String 获取充值支付宝参数 = HOST +"/Alipay/czadd";
	/**
	 * Alipay parameter endpoints, one for recharge and one for card opening, both under the
	 * /api/Alipay path of BASE_HOST.
	 */
	public static final String 获取开卡支付宝参数  = HOST +"/Alipay/openka";
	public static final String 用户充值  = HOST +"/Recharge/recharge_add";
	/**
	 * Recharge endpoints share the /Recharge controller; this one and 用户充值 differ only in the
	 * final segment.
	 */
	public static final String 上传凭证  = HOST +"/Recharge/upload_recharge";

	public static final String 在线申请开卡  = HOST +"/Recharge/online_apply";


	/**
	 * Endpoint for updating the stored push token; like the rest, its host follows BASE_HOST and
	 * the debug flag.
	 */
	public static final String 信鸽推送token  = HOST +"/Recharge/update_xgtoken";
	public static final String 在线充值记录  = HOST +"/Recharge/recharge_list_app";



	/**
	 * Help and agreement pages share one /User/details endpoint, told apart by a fixed id in the
	 * query string; here the id is 25 and the others below use 26 to 28, 30 to 34 and 37. Because
	 * the query string has already begun, any further parameter must be joined with "&", not "?".
	 */
	public static final String 充值帮助 = HOST + "/User/details?id=25";


//	商户详情
	public static final String 商户详情 = HOST + "/Apply/store_details";

//	商户订单
	public static final String 商户订单 = HOST + "/Apply/order";

//	股东列表
	public static final String 股东列表 = HOST + "/Apply/shareholder_list";
//	核信号查询
	public static final String 核信号查询 = HOST + "/Apply/gu_dong";
//	修改股东
	public static final String 修改股东 = HOST + "/Apply/add_shareholder";

//	股东帮助
	public static final String 股东帮助 = HOST + "/User/details?id=26";

//	取款帮助
	public static final String 取款帮助 = HOST + "/User/details?id=27";
//	分红帮助
	public static final String 分红帮助 = HOST + "/User/details?id=28";


	//	一卡通使用服务协议
	public static final String 一卡通使用服务协议 = HOST + "/User/details?id=30";

	//	隐私条款
	public static final String 隐私条款 = HOST + "/User/details?id=31";

	//核信支付用户服务协议
	public static final String 核信支付用户服务协议 = HOST + "/User/details?id=32";

	//	红包帮助说明
	public static final String 红包帮助说明 = HOST + "/User/details?id=34";

	//	一卡通帮助说明
	public static final String 一卡通帮助说明 = HOST + "/User/details?id=33";

	//	工资说明
	public static final String 工资说明 = HOST + "/User/details?id=37";


//	核经济订单列表
	public static final String 订单列表 = 核经济商城 + "/mobile/shop_order/order_list";
	public static final String 提醒发货 = 核经济商城 + "/mobile/shop_order/remind_pay";
//	获取快递列表
	public static final String 快递列表 = 核经济商城 + "/mobile/shop_order/consignment_company";
//	发货
	public static final String 发货 = 核经济商城 + "/mobile/shop_order/deliver_goods";


//	扫码登录一卡通
	public static final String 扫码登录一卡通 = BASE_KAIKA + "/home/Public/api_login";

//	核经济开卡地址
	public static final String 核经济开卡地址 = BASE_KAIKA + "/home/Public/addres";


//	核经济开卡网点
	public static final String 核经济开卡网点 = BASE_KAIKA + "/home/Public/plato_addres";


//	生成收据的接口
	public static final String 收据 = BASE_KAIKA + "/QrSend/getProve";


	/**
	 * Account event keys compared as plain, case-sensitive strings; each must differ from the
	 * others to be told apart.
	 */
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";
	public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
	public static final int avatar_radius = 20;
	/**
	 * The item_ values share a prefix but must stay distinct; a new key needs a value not already
	 * used among them.
	 */
	public static final String CHAT_ROBOT = "item_robots";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String ACTION_CMDMSG = "REVOKE_FLAG";
	/**
	 * Differs from ACTION_CMDMSG only by the "_RED" suffix, so a prefix test with startsWith on
	 * ACTION_CMDMSG would match both, while equals keeps them apart.
	 */
	public static final String ACTION_CMDMSG_RED = "REVOKE_FLAG_RED";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_GROUP_MEMBER_MUTE_CHANGE = "action_group_member_mute_change";
	//系统消息
	public static final String ACTION_SYSTEM_NEWS_MESSAGE = "action_system_news_message";
	//相册消息更新
	public static final String ACTION_MOMENT_NEWS_MESSAGE = "action_moment_news_message";
	//发表评论更新
	public static final String ACTION_MOMENT_LIST_COMMENT = "action_moment_list_comment_num";
	//扔鸡蛋更新
	public static final String ACTION_MOMENT_LIST_THROW = "action_moment_list_throw_num";
	//点赞更新
	public static final String ACTION_MOMENT_LIST_ZAN = "action_moment_list_zan_num";
	//删除拉黑更新数据
	public static final String ACTION_MOMENT_LIST_DELETE = "action_moment_list_delete";
	//修改信息情况
	public static final String ACTION_GROUP_INFO_CHANGE = "action_group_info_change";
	//修改银行卡余额
	public static final String ACTION_CARD_MONEY_CHANGE = "action_card_money_change";
	//更新支付宝支付状态
	public static final String ACTION_ALIPAY_PAY_SUCCESS = "action_alipay_pay_success";
	//发布成功刷新列表
	public static final String ACTION_MOMENT_PUBLISH_SUCCESS = "action_moment_publish_success";
	//关注的诗人发布刷新诗文列表
	public static final String ACTION_POETRY_ATTENTION_MESSAGE = "action_poetry_attention_message";
	//发布视频后通知刷新列表
	public static final String ACTION_SEND_SMALL_VIDEO_RESULT = "action_send_small_video_result";
	//发布视频后通知刷新列表
	public static final String ACTION_SEND_SMALL_VIDEO_STAR_RESULT = "action_send_small_video_STAR_result";

	// 分享的几个平台
	public static final String SHARE_platform_Hexin = "Hexin" ;
	/**
	 * Share platform names; each value is the text after SHARE_platform_, e.g.
	 * SHARE_platform_HexinMoments holds "HexinMoments".
	 */
	public static final String SHARE_platform_HexinCollect = "HexinCollect" ;
	public static final String SHARE_platform_HexinMoments = "HexinMoments" ;


	/**
	 *  收入明细 分类
	 */
	public static final int share_type_1 = 1 ;
	/**
	 * share_type_N holds N, so the six categories are the codes 1 to 6; a received code outside
	 * that range matches none of them.
	 */
	public static final int share_type_2 = 2 ;
	public static final int share_type_3 = 3 ;
	public static final int share_type_4 = 4 ;
	public static final int share_type_5 = 5 ;
	public static final int share_type_6 = 6 ;


	/**
	 *  用户权限
	 */
//			1未审核，2审核中，3一卡通会员，4黑名单
	public static final int card_status_disabled = 1 ;
	/**
	 * Codes follow the order in the comment above: 1 unreviewed, 2 under review, 3 card member, 4
	 * blacklisted. Blacklist has the highest code, so a range test such as status >=
	 * card_status_usable would also accept blacklisted users; comparing with == keeps each state
	 * separate.
	 */
	public static final int card_status_review = 2 ;
	public static final int card_status_usable = 3 ;
	public static final int card_status_blacklist = 4 ;

}
