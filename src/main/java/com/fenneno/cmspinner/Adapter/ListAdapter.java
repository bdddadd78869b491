/*
 * Binds a list of MyDataModel entries into a RecyclerView with three row kinds: data rows, native
 * ad slots at regular positions, and one trailing footer. getItemViewType picks the kind from the
 * position alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Clicks on data rows go to the listener set through setItemClickListener. The footer asks the
 * hosting MainActivity to call its API again, and ad slots ask the hosting BaseActivity to load a
 * native ad. The activity passed in must therefore be of the type each row casts to.
 */
package com.fenneno.cmspinner.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneno.cmspinner.Activity.BaseActivity;
import com.fenneno.cmspinner.Activity.MainActivity;
import com.fenneno.cmspinner.Activity.MaraVariable;
import com.fenneno.cmspinner.Model.MyDataModel;
import com.fenneno.cmspinner.R;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type IDs returned by getItemViewType; a value onCreateViewHolder does not handle makes
     * it throw.
     */
    private static final int Native_AD_VIEW_TYPE = 22;
    public static final int NORMAL = 1;
    public static final int FOOTER = 2;
    private static final int MENU_ITEM_VIEW_TYPE = 11;
    Activity activity;
    ArrayList<MyDataModel> mItems;
    /**
     * Must be set before a data row is tapped, since the click handler calls it without a null
     * check.
     */
    ListItemClickListener mItemClickListener;

    public ListAdapter(Activity activity, ArrayList<MyDataModel> items) {
        this.activity = activity;
        this.mItems = items;
    }

    public interface ListItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setItemClickListener(ListItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == Native_AD_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adlayoutview, parent, false);
            return new AdViewHolder(view);
        } else if (viewType == FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_item, parent, false));
        }

        throw new IllegalStateException("Unknown view type: " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // Exceptions while binding, such as a failed cast or an index outside mItems, are
                // ignored and leave the row's views as they were.
                try {
                    ((ItemViewHolder) holder).tvName.setText(mItems.get(position).getName());
                    ((ItemViewHolder) holder).tvDetails.setText(mItems.get(position).getDescription());
                    ((ItemViewHolder) holder).tvDate.setText(mItems.get(position).getCreatedAt());

                    ((ItemViewHolder) holder).llMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the position captured when this row was bound.
                            mItemClickListener.onItemClick(position, v);
                        }
                    });
                } catch (Exception ignored) {}

                break;

            case FOOTER: {
                // Visibility is applied again on every bind because holders are recycled, so a
                // change to hideFooter shows the next time the footer is bound.
                if (hideFooter) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) activity).callApi();
                    }
                });
                break;
            }
            case Native_AD_VIEW_TYPE: {
                AdViewHolder ad = (AdViewHolder) holder;
                // Only an empty container loads an ad, so a recycled holder that already shows one
                // keeps it instead of loading again on each bind.
                if (ad.nativeAdLayout.getChildCount() == 0) {
                    ((BaseActivity) activity).LOADNativeAd(ad.nativeAdLayout);
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so an empty list still shows the footer at position 0.
        return mItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        boolean showAd = false;
        int viewType;
        // The footer sits at index mItems.size(), which is always the last position.
        if (position == mItems.size()) {
            return FOOTER;
        }
        // Any non-zero multiple of HOME_ITEMS_PER_AD is an ad slot; with a value of 5, positions
        // 5, 10 and 15 become ads. Positions index mItems directly, so an ad slot takes the place
        // of the data item at that index rather than shifting it.
        if ((position != 0) && ((position % MaraVariable.HOME_ITEMS_PER_AD) == 0)) {
            showAd = true;
        }

        if (showAd) {
            viewType = Native_AD_VIEW_TYPE;
        } else {
            viewType = MENU_ITEM_VIEW_TYPE;
        }


        return viewType;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDetails, tvDate;
        ImageView ivimage;
        LinearLayout llMain;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivimage = itemView.findViewById(R.id.ivuserimage);
            tvDetails = itemView.findViewById(R.id.coin_message);
            tvDate = itemView.findViewById(R.id.tv_date);
            llMain = itemView.findViewById(R.id.ll_main);
        }
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller has to trigger
     * the refresh.
     */
    public void setItems(ArrayList<MyDataModel> mItems) {
        this.mItems = mItems;
    }

    boolean hideFooter = false;

    /**
     * The new value is read only when the footer is next bound.
     */
    public void setHideFooter(boolean hideFooter) {
        this.hideFooter = hideFooter;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        /**
         * The container that LOADNativeAd fills; it is empty until the first bind of this holder.
         */
        LinearLayout nativeAdLayout;

        public AdViewHolder(View adLayoutView) {
            super(adLayoutView);
            nativeAdLayout = adLayoutView.findViewById(R.id.native_ad_container);
        }
    }
}
