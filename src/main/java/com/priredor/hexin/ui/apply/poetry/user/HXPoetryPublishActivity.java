/*
 * Lets the user write a new poem or edit an existing one, choose a background from a server list
 * or from the gallery or camera, choose music, preview it, and publish it. onCreate reads an
 * optional poem bean from the intent; when one is present the form is prefilled and the screen
 * works in edit mode. The chosen background is kept in shared fields: currentBg holds an adapter
 * position, where position 0 is the picker tile and list index k is position k+1, while mImgPath
 * and mImgId describe the image itself. publishAction, previewAction and the tile clicks all read
 * these fields, and the preview, music and picker screens update them through onActivityResult.
 */
package com.priredor.hexin.ui.apply.poetry.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXPoemBean;
import com.priredor.hexin.bean.HXPoetryBgListBean;
import com.priredor.hexin.bean.HXPoetryBgListBean.HXPoetryBgBean;
import com.priredor.hexin.bean.PoetryPreviewEntity;
import com.priredor.hexin.ui.apply.poetry.HXPoetryMusicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXPoetryPublishActivity extends BaseActivity {

    private RecyclerView mRecycler_view_bg;
    private PoetryBGAdapter adapter;

    /**
     * The adapter holds this same list, so initData can refill it and call notifyDataSetChanged
     * without creating a new adapter.
     */
    private List<HXPoetryBgBean> resultBGList = new ArrayList<>();
    /**
     * This is an adapter position, not a list index; -1 highlights no tile because no position is
     * negative.
     */
    private int currentBg;
    private String musicTitle = "";
    private String musicUrl = "";
    private String musicId = "";

    private String mImgPath = "";
    /**
     * An empty id with a path means a local file from the picker, and "0" means an edit image not
     * yet matched to the list. Any other value is the id of a server background.
     */
    private String mImgId = "";

    /**
     * The last picker result is passed back to the picker so the previous choice stays
     * preselected.
     */
    private List<LocalMedia> selectList;

    private ImageView mImg_bg;
    private EditText mEdt_poetry_title;
    private EditText mEdt_poetry_content;

    /**
     * This is non-null only in edit mode; its id is sent on publish and put into the preview
     * entity.
     */
    private HXPoemBean mPoemBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_poetry_publish);

        // The bean is read before findView, because findView prefills the form from it.
        mPoemBean = (HXPoemBean) getIntent().getSerializableExtra("poembean");

        findView();
        initData();
    }

    private void findView() {
        mRecycler_view_bg = (RecyclerView) findViewById(R.id.recycler_view_bg);
        mRecycler_view_bg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PoetryBGAdapter(resultBGList);
        mRecycler_view_bg.setAdapter(adapter);

        mImg_bg = (ImageView) findViewById(R.id.img_bg);
        mEdt_poetry_title = (EditText) findViewById(R.id.edt_poetry_title);
        mEdt_poetry_content = (EditText) findViewById(R.id.edt_poetry_content);

        if (mPoemBean != null) {
            //编辑。先不选中诗歌背景图，获取网络背景图后匹配当前的图片并选中。
            mEdt_poetry_title.setText(mPoemBean.getTitle());
            mEdt_poetry_content.setText(mPoemBean.getContent());
            // The -1 keeps every tile unhighlighted until initData finds a matching background.
            // The "0" ids mark an image and music that come from the poem rather than from a list
            // choice.
            currentBg = -1;
            mImgId = "0";
            mImgPath = mPoemBean.getImage();

            musicId = "0";
            musicUrl = mPoemBean.getMusic();

            Glide.with(context).load(mImgPath).into(mImg_bg);
        } else {
            // Position 1 is the first server background, which initData loads into the large
            // preview once the list arrives.
            currentBg = 1;
        }
    }

    private void initData() {
        // The list loads asynchronously; the callback replaces the list contents and then picks
        // the tile to select.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                Gson gson = new Gson();
                HXPoetryBgListBean entity = gson.fromJson(result, HXPoetryBgListBean.class);
                resultBGList.clear();
                resultBGList.addAll(entity.getResult());
                adapter.notifyDataSetChanged();

                if (mPoemBean != null) {
                    int i = 0;
                    for (HXPoetryBgBean bean : resultBGList) {
                        // i is incremented before the comparison so that it equals the adapter
                        // position: a match at list index 2 gives currentBg 3. If nothing matches,
                        // currentBg stays -1 and the poem's own image path and "0" id remain.
                        i++;
                        if (bean.getImage().equals(mPoemBean.getImage())) {
                            currentBg = i;
                            mImgPath = bean.getImage();
                            mImgId = bean.getId();
                            Glide.with(context).load(mImgPath).into(mImg_bg);
                            break;
                        }
                    }
                } else {
                    // With an empty list, mImgPath and mImgId stay empty, so publish sends an
                    // empty image parameter.
                    if (resultBGList.size() > 0) {
                        mImgPath = resultBGList.get(0).getImage();
                        mImgId = resultBGList.get(0).getId();
                        Glide.with(context).load(mImgPath).into(mImg_bg);
                    }
                }
            }
        });
        jsonUtil.execute(Constant.诗文背景图);
    }

    public void publishAction(View v) {
        String poetry_title = mEdt_poetry_title.getText().toString();
        String poetry_content = mEdt_poetry_content.getText().toString();

        // The title is checked before the content, so only one toast appears when both are empty;
        // text made only of spaces passes both checks.
        if (poetry_title.equals("")) {
            ToastUtil.showToast(context, "请输入诗题");
        } else if (poetry_content.equals("")) {
            ToastUtil.showToast(context, "请输入诗文");
        } else {
            Map<String, String> params = new ArrayMap<>();
            List<File> mfiles = new ArrayList<>();

            // The poem id is added only in edit mode.
            if (mPoemBean != null)
                params.put("id", mPoemBean.getId());

            params.put("author_id", mUser_id);
            params.put("title", poetry_title);
            params.put("content", poetry_content);
            params.put("music", musicUrl);

            // Example: after a gallery pick, mImgId is "" and mImgPath is the compressed file
            // path, so the file is uploaded. A server background, or an unmatched edit image with
            // id "0", sends its path as the image parameter instead.
            if (mImgId.equals("") && !mImgPath.equals("")) {    //自己选择的图片--将图片作为文件上传
                mfiles.clear();
                mfiles.add(new File(mImgPath));
            } else {
                params.put("image", mImgPath);
            }

            // Any file is sent under the image field, the same key used for a path otherwise, so
            // exactly one of the two carries the image.
            AsyncTaskUploadFile jsonUtil = new AsyncTaskUploadFile(context, params, "image", mfiles, false, "发布中......", new AsyncTaskUploadFile.ResultCallBack() {
                @Override
                public void JSONResult(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only status 1 counts as success. The server's result text is then shown,
                        // and in edit mode result code 1 is returned to the caller before the
                        // screen closes.
                        if (json.optInt("status") == 1) {
                            ToastUtil.showToast(context, json.optString("result"));

                            if (mPoemBean != null)
                                setResult(1);
                            finish();
                        } else {
                            ToastUtil.showToast(context, json.optString("err_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "发布失败，请稍后重试");
                    }
                }
            });
            jsonUtil.execute(Constant.诗词发布编辑);
        }
    }

    public void musicAction(View v) {
        Intent intent = new Intent(context, HXPoetryMusicActivity.class);
        // The current choice is passed to the music screen. In edit mode musicTitle is still
        // empty, because the poem bean supplies only the URL.
        intent.putExtra("musicid", musicId);
        intent.putExtra("musicurl", musicUrl);
        intent.putExtra("musictitle", musicTitle);
        startActivityForResult(intent, 2);
    }

    public void previewAction(View v) {
        String poetry_title = mEdt_poetry_title.getText().toString();
        String poetry_content = mEdt_poetry_content.getText().toString();

        // Unlike publishAction, both fields are checked together with a single message.
        if (poetry_title.equals("") || poetry_content.equals("")) {
            ToastUtil.showToast(context, "诗题或诗文不能为空");
        } else {
            PoetryPreviewEntity entity = new PoetryPreviewEntity();

            // A new poem gets an empty id in the preview entity.
            String poetry_id = mPoemBean == null ? "" : mPoemBean.getId();
            entity.setPoetryId(poetry_id);
            entity.setPoetryTitle(poetry_title);
            entity.setPoetryContent(poetry_content);
            entity.setPoetryMusicId(musicId);
            entity.setPoetryMusicUrl(musicUrl);
            entity.setPoetryImg(mImgPath);
            entity.setPoetryImgId(mImgId);

            Intent intent = new Intent(context, HXPoetryPreviewActivity.class);
            intent.putExtra("previewentity", entity);
            // With request code 1, a RESULT_OK from the preview makes onActivityResult close this
            // screen with result 1.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK, so cancelling any of the child screens leaves the
        // current state unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(1);
            finish();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // All three music fields are overwritten from the extras returned by the music screen.
            musicId = data.getStringExtra("musicid");
            musicUrl = data.getStringExtra("musicurl");
            musicTitle = data.getStringExtra("musictitle");
        } else if (requestCode == 188 && resultCode == RESULT_OK) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                // Only compressed media is used, which matches the picker's compress(true)
                // setting. currentBg becomes -1 so no server tile stays highlighted, and mImgId
                // becomes empty so publish uploads the file.
                if (media.isCompressed()) {
                    currentBg = -1;
                    mImgPath = media.getCompressPath();
                    mImgId = "";
                    Glide.with(context).load(mImgPath).into(mImg_bg);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void selectPoetryBG() {
        // The picker takes a single image from the gallery or camera, crops it at a fixed 5:7
        // ratio and compresses it. The result arrives in onActivityResult.
        PictureSelector.create(HXPoetryPublishActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/DCIM/hexin")
                .enableCrop(true)
                .compress(true)
                .glideOverride(400, 400)
                .withAspectRatio(5, 7)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Tile 0 is the picker tile and tile p (p ≥ 1) shows data[p-1], so getItemCount returns the
     * list size plus one.
     */
    private class PoetryBGAdapter extends RecyclerView.Adapter<ViewHolderHelper> {
        private List<HXPoetryBgBean> data;

        public PoetryBGAdapter(List<HXPoetryBgBean> data) {
            this.data = data;
        }

        @Override
        public ViewHolderHelper onCreateViewHolder(ViewGroup viewGroup, int position) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_poetry_bg_item, null);
            ViewHolderHelper viewHolderHelper = new ViewHolderHelper(inflate);
            return viewHolderHelper;
        }

        @Override
        public void onBindViewHolder(ViewHolderHelper holder, final int position) {
            if (position == 0) {
                holder.mImg_item.setVisibility(View.GONE);
                holder.mImg_camera.setVisibility(View.VISIBLE);
            } else {
                holder.mImg_item.setVisibility(View.VISIBLE);
                holder.mImg_camera.setVisibility(View.GONE);
                Glide.with(context).load(data.get(position - 1).getImage()).into(holder.mImg_item);
            }

            // The check compares against the adapter position, so a currentBg of -1 highlights
            // nothing.
            if (position == currentBg)
                holder.mImg_select.setVisibility(View.VISIBLE);
            else
                holder.mImg_select.setVisibility(View.GONE);

            holder.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener uses the position captured at bind time. notifyDataSetChanged
                    // rebinds every tile after each selection, so these captured positions stay
                    // current.
                    if (position == 0) {//选择相机
                        selectPoetryBG();
                    } else {
                        // Example: tapping position 3 highlights that tile and loads data[2]'s
                        // image and id into the preview and the publish fields.
                        currentBg = position;
                        PoetryBGAdapter.this.notifyDataSetChanged();
                        mImgPath = data.get(position - 1).getImage();
                        mImgId = data.get(position - 1).getId();
                        Glide.with(context).load(mImgPath).into(mImg_bg);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size() + 1;
        }
    }

    /**
     * The holder keeps one tile's views: the background thumbnail, the selection mark, the camera
     * icon and the clickable container.
     */
    public class ViewHolderHelper extends RecyclerView.ViewHolder {
        private ImageView mImg_item;
        private ImageView mImg_select;
        private ImageView mImg_camera;
        private RelativeLayout item_rl;

        public ViewHolderHelper(View itemView) {
            super(itemView);
            mImg_item = (ImageView) itemView.findViewById(R.id.iv_item);
            mImg_select = (ImageView) itemView.findViewById(R.id.select_icon);
            mImg_camera = (ImageView) itemView.findViewById(R.id.img_camera);
            item_rl = (RelativeLayout) itemView.findViewById(R.id.item_rl);
        }
    }
}
