/*
 * Shows a paged feed of posts in a RecyclerView, with pull-to-refresh, load-more and a header row
 * for unread comment messages. initData requests one page of 6 posts at a time and wraps each post
 * in an HXQuanMultiEntity. It then adds them to resultList, the same list the adapter displays,
 * either replacing it for the first page or appending for later pages. A broadcast receiver lives
 * from onCreate to onDestroy and edits entries in place by their index in resultList. It also
 * reloads page 0 when a new post is published. The contact list is fetched on a background thread
 * and decides whether a tapped author is opened as a friend.
 */
package com.priredor.hexin.ui.moment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HexinQuanAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.HXAdvListBean;
import com.priredor.hexin.bean.HXQuanMultiEntity;
import com.priredor.hexin.bean.HexinQuanlistBean;
import com.priredor.hexin.bean.HexinQuanlistBean.HexinQuanBean;
import com.priredor.hexin.db.MomentMessageDao;
import com.priredor.hexin.ui.UserProfileActivity;
import com.priredor.hexin.ui.WebDetailActivity;
import com.priredor.hexin.ui.apply.game.HXGamePlayActivity;
import com.priredor.hexin.ui.apply.hxvideo.HXVideoDetailActivity;
import com.priredor.hexin.ui.apply.longMarch.HXLongMarchWebActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetPoetryDetailActivity;
import com.priredor.hexin.ui.apply.shop.HXShopsActivity;
import com.priredor.hexin.ui.apply.superstar.HXStarVoteDetailActivity;
import com.priredor.hexin.utils.MyDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosting the feed; it handles clicks on both the publish button and the unread-messages
 * header.
 */
public class MomentFragment extends BaseFragment implements View.OnClickListener {

    private View mLayout_comment_head;
    private TextView mTxt_comment_unread_num;
    private TextView mTxt_comment_unread_num_hint;

    private RecyclerView mRecycler_view;
    private HexinQuanAdapter mAdapter;
    private SwipeRefreshLayout mSwipe_layout;

    /**
     * Passed through as AsyncTaskJsonUtil's third argument. It is false only for the very first
     * load from onCreateView, because every refresh, load-more and publish reload sets it to true
     * first.
     */
    private boolean isRefresh;
    /**
     * True means the next response replaces resultList (page 0). False means it is appended, and a
     * failed request then steps currentPage back.
     */
    private boolean mRefreshHead = true;
    /**
     * Zero-based page index sent as the "page" parameter.
     */
    private int currentPage;
    /**
     * Page count from the latest response; more pages remain while currentPage + 1 < page_total.
     */
    private int page_total;
    private HexinQuanReceiver hexinQuanReceiver;

    /**
     * Backing list shared with mAdapter. It is changed in place and followed by
     * notifyDataSetChanged, and the positions carried by broadcasts index into it.
     */
    private List<HXQuanMultiEntity> resultList = new ArrayList<>();

    /**
     * Dispatches adapter clicks by the runtime type of the clicked object: a post (HexinQuanBean)
     * or an advert (HXAdvListBean).
     */
    HexinQuanAdapter.OnItemClickListener onItemClickListener = new HexinQuanAdapter.OnItemClickListener() {
        @Override
        public void onItemClickListener(Object object) {
            if(object instanceof HexinQuanBean){
                HexinQuanBean item = (HexinQuanBean) object;
                // resultList holds wrapper entities, so look up the one wrapping this item
                int position = -1;
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).getObject() == item) {
                        position = i;
                        break;
                    }
                }
                // The index is sent along so the detail screen can broadcast changes back for this
                // row. The receiver ignores -1, which is what a post no longer found in resultList
                // produces.
                Intent intent = new Intent(context,HeXinQuanDetailActivity.class);
                intent.putExtra("circle_id", ""+item.getId());
                intent.putExtra("position", position);
                startActivity(intent);
            }else if(object instanceof HXAdvListBean){
                HXAdvListBean item = (HXAdvListBean) object;
                String deeplink = item.getDeeplink();
                String ldp = item.getLdp();
                // The deeplink takes precedence, and ldp is the fallback. When both are empty the
                // tap does nothing.
                if(!TextUtils.isEmpty(deeplink)){
                    startActivityWithApp(deeplink,ldp);
                }else if(!TextUtils.isEmpty(ldp)){
                   startActivityWithUrl(ldp);
                }
            }
        }

        @Override
        public void onHeadImgClickListener(Object object) {
            if (object != null) {
                if(object instanceof HexinQuanBean){
                    HexinQuanBean item = (HexinQuanBean) object;
                    String member_id = item.getMember_id()+"";
                    // Tapping your own avatar does nothing. Only other users open a profile.
                    if (!member_id.equals(DemoHelper.getInstance().getCurrentUserID())) {
                        // usernames is filled by getContactUsers on a background thread; until
                        // that finishes it is the empty initial list, so isFriend is false.
                        boolean isFriend = usernames.contains(member_id);
                        Intent intents = new Intent(context, UserProfileActivity.class);
                        intents.putExtra("username", member_id);
                        intents.putExtra("isfriend", isFriend);
                        // fromtype is 0 for contacts and 4 for anyone else.
                        intents.putExtra("fromtype", isFriend ? 0 : 4);
                        startActivity(intents);
                    }
                }else if(object instanceof HXAdvListBean){
                    HXAdvListBean item = (HXAdvListBean) object;
                }
            }
        }

        @Override
        public void onItemCloseClickListener(Object object) {

        }

        @Override
        public void onShareArticleClickListener(Object object) {
            // Every share callback casts straight to HexinQuanBean, so it assumes only posts raise
            // these events.
            HexinQuanBean item = (HexinQuanBean) object;
            Intent intent = new Intent(context,HXLongMarchWebActivity.class);
            // activityType is stored on the application object rather than in the intent.
            HexinApplication.getInstants().activityType = item.getRed_army_type();
            intent.putExtra("id",item.getShare_id());
            intent.putExtra("type",item.getShare_content_type());
            intent.putExtra("img",item.getShare_image());
            intent.putExtra("title",item.getShare_title());
            startActivity(intent);
        }

        @Override
        public void onShareVideoClickListener(Object object) {
            HexinQuanBean item = (HexinQuanBean) object;
            HexinApplication.getInstants().activityType = item.getRed_army_type();
            Intent intent1 = new Intent(context, HXVideoDetailActivity.class);
            intent1.putExtra("videoid", item.getShare_id());
            startActivity(intent1);
        }

        @Override
        public void onSharePoetryClickListener(Object object) {
            HexinQuanBean item = (HexinQuanBean) object;
            Intent intent = new Intent(context, HXPoetPoetryDetailActivity.class);
            intent.putExtra("poetryid", item.getShare_id());
            startActivity(intent);
        }

        @Override
        public void onShareShopClickListener(Object object) {
            HexinQuanBean item = (HexinQuanBean) object;
            Intent intent = new Intent(context, HXShopsActivity.class);
            intent.putExtra("url", item.getShare_url());
            startActivity(intent);
        }

        @Override
        public void onShareStarVoteClickListener(Object object) {
            HexinQuanBean item = (HexinQuanBean) object;
            Intent intent = new Intent(context, HXStarVoteDetailActivity.class);
            intent.putExtra("voteid", item.getShare_id());
            startActivity(intent);
        }

        @Override
        public void onShareGamesClickListener(Object object) {
            HexinQuanBean item = (HexinQuanBean) object;
            String attr = item.getAttribution();
            // across stays 0 if the attribution string is not valid JSON or has no "across" key.
            // The game screen gets true only when the value is exactly 1.
            int across = 0;
            try {
                JSONObject attribute = new JSONObject(attr);
                across = attribute.optInt("across");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(context, HXGamePlayActivity.class);
            intent.putExtra("url", item.getShare_url());
            intent.putExtra("across", across == 1);
            startActivity(intent);
        }
    };

    /**
     * Opens the deeplink in an installed app if one resolves it. resolveActivity returns null when
     * no app handles the URI, and then the landing page opens in the in-app web view instead.
     */
    private void startActivityWithApp(String deeplink, String ldp) {
        Uri uri = Uri.parse(deeplink);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        PackageManager pkgManager = context.getPackageManager();
        ComponentName componentName = intent.resolveActivity(pkgManager);
        if(componentName != null){
            context.startActivity(intent);
        }else{
            startActivityWithUrl(ldp);
        }
    }

    /**
     * Opens ldp inside WebDetailActivity, passing an empty string as the third argument.
     */
    private void startActivityWithUrl(String ldp) {
        WebDetailActivity.startWebActivity(context,ldp,"");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the contact fetch early so usernames is likely filled before any avatar is
        // tapped.
        getContactUsers();
        // These five actions are the ones HexinQuanReceiver.onReceive branches on.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_moment_list_delete");
        intentFilter.addAction("action_moment_list_comment_num");
        intentFilter.addAction("action_moment_list_zan_num");
        intentFilter.addAction("action_moment_list_throw_num");
        intentFilter.addAction("action_moment_publish_success");
        hexinQuanReceiver = new HexinQuanReceiver();
        // Registered on the host activity; onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(hexinQuanReceiver,intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mMainView = LayoutInflater.from(context).inflate(R.layout.fragment_hexin_moment,container,false);
        // The views and adapter must exist before initData, because its callback touches
        // mSwipe_layout and mAdapter.
        initView(mMainView);
        initData();
        return mMainView;
    }

    private void initView(View view) {
        // Inflated with no parent because the adapter adds it as a header view. It stays hidden
        // until setMomentNewsNum finds unread messages.
        mLayout_comment_head = LayoutInflater.from(context).inflate(R.layout.layout_comment_msg_head,null);
        mLayout_comment_head.findViewById(R.id.lay_linear_news_msg).setOnClickListener(this);
        mTxt_comment_unread_num = (TextView) mLayout_comment_head.findViewById(R.id.txt_comment_unread_num);
        mTxt_comment_unread_num_hint = (TextView) mLayout_comment_head.findViewById(R.id.txt_comment_unread_num_hint);
        view.findViewById(R.id.btn_publish).setOnClickListener(this);
        mSwipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        mRecycler_view.addItemDecoration(new MyDecoration(context,0));
        // resultList is handed to the adapter, so later add, clear and remove calls on it show up
        // after notifyDataSetChanged.
        mAdapter = new HexinQuanAdapter(mWidth,resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mAdapter.addHeaderView(mLayout_comment_head);
        mLayout_comment_head.setVisibility(View.GONE);
        // 下拉刷新
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });
        // add加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more switches to append mode and advances the page before requesting it. If
                // the server returns a non-1 status, initData steps the page back.
                mRefreshHead = false;
                isRefresh = true;
                currentPage++;
                initData();
            }
        },mRecycler_view);
        // Runs after the header views are assigned, since setMomentNewsNum returns early while
        // mLayout_comment_head is null.
        setMomentNewsNum();
    }
    /**
     * Resets to page 0 in replace mode. It is used by pull-to-refresh and by the publish-success
     * broadcast.
     */
    private void initRefreshHead() {
        currentPage = 0;
        mRefreshHead = true;
        isRefresh = true;
        initData();
    }

    /**
     * Posts user_id, auth_key, a fixed length of 6 and the current page. For example, the third
     * page sends page "2".
     */
    private void initData() {
        final Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("length", "6");
        map.put("page", currentPage + "");

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String object) {
                try {
                    // Stops the pull-to-refresh spinner whatever status the response carries.
                    mSwipe_layout.setRefreshing(false);
                    JSONObject jsonObject = new JSONObject(object);
                    if(jsonObject.optInt("status") == 1){
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        HexinQuanlistBean listBean = gson.fromJson(result.toString(), HexinQuanlistBean.class);
                        // Only a page-0 request clears the list; load-more responses are appended
                        // after the existing rows.
                        if(mRefreshHead){
                            resultList.clear();
                        }
                        for (HexinQuanBean quanBean : listBean.getList()){
                            // Every post from this feed is wrapped with type tag 1.
                            resultList.add(new HXQuanMultiEntity(1,quanBean));
                        }
                        mAdapter.notifyDataSetChanged();
                        page_total = listBean.getPage_total();
                        // With page_total 3, currentPage 1 gives 2 < 3, so more can load.
                        // currentPage 2 gives 3 < 3, which is false, so the footer is marked as
                        // ended.
                        if((currentPage + 1) < page_total){
                            mAdapter.loadMoreComplete();
                        }else{
                            mAdapter.loadMoreEnd();
                        }
                    }else{
                        // A failed load-more rolls the page back so a retry asks for the same page
                        // again. A failed refresh keeps the current list.
                        if(!mRefreshHead){
                            currentPage--;
                            mAdapter.loadMoreFail();
                        }
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.核信圈列表);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_publish:
                sheetAction(v);
                break;
            case R.id.lay_linear_news_msg:
                // Clears the stored unread messages before refreshing the header, so the header
                // hides before the message list opens.
                MomentMessageDao.getInstance().clearMomentMsg();
                setMomentNewsNum();
                Intent intent = new Intent(context,MyMomentMessageListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 开始发布
     */
    public void sheetAction(View v) {
        // Index 0 is the image-and-text option and index 1 is video. The subtitles line up with
        // the titles by index.
        String sheetTitle[] = {"图文","视频"};
        String smallsheetTitle[] = {"最多可选9张图片","视频最长时长30s"};
        DialogUtils.showActionSheet(context, sheetTitle, smallsheetTitle, new DialogUtils.ItemCall() {
            @Override
            public void onIndexCall(int index, String name) {
                Intent intent = new Intent(context,PublishImgVideoActivity.class);
                // isvideo is true for any choice other than index 0.
                intent.putExtra("isvideo",(index != 0));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped if the receiver was never created, so onDestroy does not unregister something
        // that was never registered.
        if(hexinQuanReceiver != null){
            getActivity().unregisterReceiver(hexinQuanReceiver);
        }
    }

    /**
     * 获取联系人信息
     */
    private List<String> usernames = new ArrayList<>();
    /**
     * Fetches all contacts from the chat server off the main thread. The list is swapped wholesale
     * when the call returns; if it throws, usernames keeps its previous value.
     */
    private void getContactUsers() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //设置消息条数
    public void setMomentNewsNum() {
        // The count is read from the DAO before the null check, so it is fetched even when the
        // header does not exist yet.
        int newsNum = MomentMessageDao.getInstance().getMomentUnreadNum();
        if(mLayout_comment_head == null){
            return;
        }
        if (newsNum > 0) {
            mLayout_comment_head.setVisibility(View.VISIBLE);
            mTxt_comment_unread_num.setText(newsNum + "");
            mTxt_comment_unread_num_hint.setText("您有" + newsNum + "条消息");
            // Large counts are capped for display, so 12000 unread shows "9999+" in both views
            // instead of the number.
            if(newsNum > 9999){
                mTxt_comment_unread_num.setText("9999+");
                mTxt_comment_unread_num_hint.setText("您有 9999+ 条消息");
            }
        } else {
            // With zero unread, the header row is hidden.
            mLayout_comment_head.setVisibility(View.GONE);
        }
    }

    /**
     * Applies changes made on other screens to resultList. Each action carries a "position" index
     * into that list. When the extra is missing it defaults to -1, and the change is ignored.
     * Indices at or beyond the list size are also ignored.
     */
    private class HexinQuanReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("action_moment_list_delete")){
                int position = intent.getIntExtra("position", -1);
                if(resultList.size() > position && position != -1){
                    // The row is removed by index, so later rows shift down by one.
                    resultList.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }else if(intent.getAction().equals("action_moment_list_comment_num")){
                int position = intent.getIntExtra("position", -1);
                if(resultList.size() > position && position != -1){
                    Object object = resultList.get(position).getObject();
                    if(object instanceof HexinQuanBean){
                        HexinQuanBean item = (HexinQuanBean) object;
                        int comment = intent.getIntExtra("comment", 0);
                        // comment 1 adds one to the message count; any other value, including a
                        // missing extra (0), subtracts one.
                        if(comment == 1){
                            item.setMessage(item.getMessage() + 1);
                        }else{
                            item.setMessage(item.getMessage() - 1);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else if(intent.getAction().equals("action_moment_list_zan_num")){
                int position = intent.getIntExtra("position", -1);
                if(resultList.size() > position && position != -1){
                    Object object = resultList.get(position).getObject();
                    if(object instanceof HexinQuanBean){
                        HexinQuanBean item = (HexinQuanBean) object;
                        int zan = intent.getIntExtra("zan",0);
                        // zan 1 marks the post liked (like = 1) and adds one to love. Any other
                        // value sets like to 2 and subtracts one.
                        if(zan == 1){
                            item.setLove(item.getLove() + 1);
                            item.setLike(1);
                        }else{
                            item.setLike(2);
                            item.setLove(item.getLove() - 1);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else if(intent.getAction().equals("action_moment_list_throw_num")){
                int position = intent.getIntExtra("position", -1);
                if(resultList.size() > position && position != -1){
                    Object object = resultList.get(position).getObject();
                    if(object instanceof HexinQuanBean){
                        HexinQuanBean item = (HexinQuanBean) object;
                        int throwing = intent.getIntExtra("throwing",0);
                        // throwing 1 sets throwing to 1 and adds one to eggs. Any other value sets
                        // throwing to 2 and removes one egg.
                        if(throwing == 1){
                            item.setEggs(item.getEggs() + 1);
                            item.setThrowing(1);
                        }else{
                            item.setThrowing(2);
                            item.setEggs(item.getEggs() - 1);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else if(intent.getAction().equals("action_moment_publish_success")){
                // After a new post is published, the feed reloads from page 0 so the post appears
                // at the top.
                initRefreshHead();
            }
        }
    }
}
