/*
 * Lists the chosen image paths and adds one trailing "add" cell while fewer than maxSelectNum are
 * chosen. Each bound cell sends clicks on the image, on its delete area and on the add cell to an
 * optional listener, with the position it was bound at. The list is kept by reference, so the
 * caller changes it and then notifies the adapter. maxSelectNum is 0 until set, and in that case
 * no add cell appears.
 */
package com.priredor.hexin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.priredor.hexin.R;

import java.util.List;

public class HXUploadStarImgAdapter extends RecyclerView.Adapter<HXUploadStarImgAdapter.MyViewHolder> {

    private List<String> uploadImgs;
    private Context context;
    /**
     * Defaults to 0, which makes getItemCount equal the list size, so the add cell is hidden until
     * a positive limit is set.
     */
    private int maxSelectNum;

    public HXUploadStarImgAdapter(Context context, List<String> uploadImgs) {
        this.uploadImgs = uploadImgs;
        this.context = context;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes are not applied to the
        // cell.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_upload_starinfo_imgs, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only the extra cell past the last image has a position equal to the list size; it hides
        // the image area and shows the add area.
        if (position == uploadImgs.size()) {
            holder.mLay_rela_img.setVisibility(View.GONE);
            holder.mLay_linear_add.setVisibility(View.VISIBLE);
        } else {
            holder.mLay_rela_img.setVisibility(View.VISIBLE);
            holder.mLay_linear_add.setVisibility(View.GONE);
            Glide.with(context).load(uploadImgs.get(position)).into(holder.fiv);
        }
        // Listeners are set on every cell. The position they capture is the bind-time one, so the
        // list must be rebound after removals for onDeleteImgClick's index and path to match.
        holder.mLay_rela_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemViewClickListener != null) {
                    itemViewClickListener.onShowBigImgClick(position);
                }
            }
        });
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemViewClickListener != null) {
                    itemViewClickListener.onDeleteImgClick(position, uploadImgs.get(position));
                }
            }
        });

        holder.mLay_linear_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemViewClickListener != null) {
                    itemViewClickListener.onAddImgClick();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // One extra cell is counted while there is room: 3 images with a limit of 9 give 4 cells,
        // and 9 images with a limit of 9 give 9.
        return uploadImgs.size() < maxSelectNum ? uploadImgs.size() + 1 : uploadImgs.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView fiv;
        private RelativeLayout mLay_rela_img;
        private LinearLayout mLay_linear_add;
        private LinearLayout ll_del;

        public MyViewHolder(View itemView) {
            super(itemView);
            mLay_rela_img = (RelativeLayout) itemView.findViewById(R.id.lay_rela_img);
            ll_del = (LinearLayout) itemView.findViewById(R.id.ll_del);
            fiv = (ImageView) itemView.findViewById(R.id.fiv);
            // The add area is looked up by the id ll_del_add, not ll_del.
            mLay_linear_add = (LinearLayout) itemView.findViewById(R.id.ll_del_add);
        }
    }

    public void setOnItemClickListener(OnItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    /**
     * Null until setOnItemClickListener is called; each click handler checks it first, so clicks
     * are ignored without a listener.
     */
    private OnItemViewClickListener itemViewClickListener;

    /**
     * Callbacks receive the bind-time position; onDeleteImgClick also gets the path at that index.
     */
    public interface OnItemViewClickListener {
        void onDeleteImgClick(int posstion, String imgPath);

        void onAddImgClick();

        void onShowBigImgClick(int postent);
    }
}
