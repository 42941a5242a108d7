/*
 * Shows a dialog pinned to the top of the screen at full width that lets the user pick an account
 * or store from a tree. setListView fills the first level from an AccountStoresBean. Each row
 * either selects on tap or expands on tap. Expanding a row fetches its children from the server
 * once and renders them into that row's nested container, using the same row-building code.
 * Choosing any node, including the root, reports its account id and name through
 * ConfirmStoreListener, and the root-node handlers read the bean that setListView stores.
 */
package com.quanebex.track.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.bean.AccountStoresBean;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;

import java.util.List;

public class VehicleAreaDialog extends Dialog {
    private Activity activity;
    private TextView mTv_root_node;
    /**
     * Root of the tree passed to setListView. Both root-node click handlers read it, so they throw
     * a NullPointerException if it is still unset.
     */
    private AccountStoresBean accountStoresBean;
    private TextView mTv_root_node_choice;
    /**
     * Row icons: drawableLeftNoSubStore marks rows that select on tap, drawableLeftHasSubStore
     * marks collapsed expandable rows, and drawableLeftHasOpenSubStores marks expanded ones.
     */
    private Drawable drawableLeftNoSubStore;
    private Drawable drawableLeftHasSubStore;
    private Drawable drawableLeftHasOpenSubStores;
    private List<AccountStoresBean.SubAccountBean> sublist;
    private TextView mTv_filter_title;
    private LinearLayout mLv_container;
    private int theme;

    public VehicleAreaDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    public VehicleAreaDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        this.theme = theme;
        init();
    }

    protected VehicleAreaDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Inflates the dialog layout and sets the window to full width with wrapped height, top
     * gravity and a slide animation style. It also wires both root-node views so that either one
     * selects the root account.
     */
    private void init() {
        View view = LayoutInflater.from(activity).inflate(R.layout.vehicle_area_dialog, null);
        mTv_filter_title = view.findViewById(R.id.tv_filter_title);
        mLv_container = view.findViewById(R.id.lv_container);
        mTv_root_node = view.findViewById(R.id.tv_root_node);
        mTv_root_node_choice = view.findViewById(R.id.tv_root_node_choice);
        Window window = getWindow();
        window.getAttributes().gravity = Gravity.TOP;
        window.setWindowAnimations(R.style.vehicle_dialog_top_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        // An outside tap dismisses without calling the listener, so no selection is reported.
        setCanceledOnTouchOutside(true);
        drawableLeftNoSubStore = activity.getResources().getDrawable(R.drawable.icon_store);
        drawableLeftHasSubStore = activity.getResources().getDrawable(R.drawable.icon_closed);
        drawableLeftHasOpenSubStores = activity.getResources().getDrawable(R.drawable.icon_open);

        mTv_root_node.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is registered, the dialog stays open here, while the child-row
                // handlers dismiss in either case.
                if (mListener != null) {
                    mListener.confirmSubSotre(accountStoresBean.getAccountId(), accountStoresBean.getUserName());
                    VehicleAreaDialog.this.dismiss();
                }
            }
        });

        mTv_root_node_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.confirmSubSotre(accountStoresBean.getAccountId(), accountStoresBean.getUserName());
                    VehicleAreaDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Populates the first level only while the container is empty, so repeated calls keep the
     * first data set. A later call with a different bean changes neither the rows, the titles nor
     * the stored root.
     */
    public void setListView(AccountStoresBean getAllStoresResponse) {

        if (mLv_container.getChildCount() != 0) {
            return;
        }

        accountStoresBean = getAllStoresResponse;
        sublist = getAllStoresResponse.getSubAccountBeanList();
        mTv_root_node.setText(getAllStoresResponse.getUserName());
        mTv_filter_title.setText(getAllStoresResponse.getUserName());


        setDataOnContainer(sublist, mLv_container);

    }

    /**
     * Appends one row per entry of listData to ll_container, in list order. The same method serves
     * every level: top-level rows go into mLv_container, and children fetched later go into the
     * slv_node of their parent row. An empty list adds nothing.
     */
    private void setDataOnContainer(List<AccountStoresBean.SubAccountBean> listData, LinearLayout ll_container) {

        for (int i = 0; i < listData.size(); i++) {

            View view = View.inflate(activity, R.layout.vehicle_org_node, null);
            ViewHolder holder = new ViewHolder(view);
            holder.tv_store.setText(listData.get(i).getUserName());

            // Example: an entry whose getIsLeaf() returns 0 gets the store icon and selects on
            // tap. Any other value, such as 1, gets the closed icon and expands on tap.
            if (listData.get(i).getIsLeaf() == 0) {
                holder.tv_store.setCompoundDrawablesWithIntrinsicBounds(drawableLeftNoSubStore, null, null, null);
                setNoSubContentClickListener(holder.tv_store, listData, i);
            } else {
                holder.tv_store.setCompoundDrawablesWithIntrinsicBounds(drawableLeftHasSubStore, null, null, null);
                setHasSubContentListener(holder, listData, i);
            }

            // The choice view selects the node whatever its type, so an expandable node can be
            // picked without opening it.
            setOnChoiceClickListener(holder.tv_choice, listData, i);

            ll_container.addView(view);
        }
    }


    /**
     * The handler captures the list and index rather than the element, and reads listData.get(i)
     * when the view is tapped.
     */
    private void setOnChoiceClickListener(TextView tv_choice, final List<AccountStoresBean.SubAccountBean> listData, final int i) {

        tv_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTv_filter_title.setText(listData.get(i).getUserName());
                if (mListener != null) {
                    mListener.confirmSubSotre(listData.get(i).getAccountId(), listData.get(i).getUserName());
                }
                VehicleAreaDialog.this.dismiss();
            }
        });

    }

    /**
     * Toggles the row's nested container between GONE and VISIBLE and swaps the icon to match.
     * Collapsing writes this row's name into the title, while on expansion the title is set later
     * by the fetch callback, to the name in the server response.
     */
    private void setHasSubContentListener(final ViewHolder holder, final List<AccountStoresBean.SubAccountBean> listData, final int i) {
        holder.tv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.slv_node.getVisibility() == View.GONE) {
                    holder.slv_node.setVisibility(View.VISIBLE);
                    holder.tv_store.setCompoundDrawablesWithIntrinsicBounds(drawableLeftHasOpenSubStores, null, null, null);

                    // Load the children only on the first expansion
                    if (holder.slv_node.getChildCount() == 0) {
                        // If the request fails or returns no children, the container stays empty,
                        // so the next expansion sends the request again.
                        getSubNodeDataFromServer(listData.get(i), holder.slv_node, i, holder.tv_store);
                    }

                } else if (holder.slv_node.getVisibility() == View.VISIBLE) {
                    holder.slv_node.setVisibility(View.GONE);
                    holder.tv_store.setCompoundDrawablesWithIntrinsicBounds(drawableLeftHasSubStore, null, null, null);
                    mTv_filter_title.setText(listData.get(i).getUserName());
                }
            }
        });
    }

    private void setNoSubContentClickListener(TextView tv_store, final List<AccountStoresBean.SubAccountBean> listData, final int i) {


        tv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mTv_filter_title.setText(listData.get(i).getUserName());
                if (mListener != null) {
                    mListener.confirmSubSotre(listData.get(i).getAccountId(), listData.get(i).getUserName());
                }
                VehicleAreaDialog.this.dismiss();
            }
        });
    }

    private void handleViewAccordingPosition(int postion) {
        AccountStoresBean.SubAccountBean subAccountBean = sublist.get(postion);
    }


    private void getSubNodeDataFromServer(
            AccountStoresBean.SubAccountBean subAccountBean,
            final LinearLayout ll_container, final int i, TextView textView) {

        // The parent's account id decides which subtree the server returns.
        String pathName = "/rest/account/subtree?parentId=" + subAccountBean.getAccountId() + "&v=1555556057";

        RetrofitUtil.getNetSrvice()
                .getAccountStoresSubInfo(pathName)
                .compose(RxHelper.observableIO2Main(activity))
                .subscribe(new ProgDiagObserver<AccountStoresBean>(activity) {
                    @Override
                    public void onSuccess(AccountStoresBean data) {

                        // A null response adds no rows and leaves the title unchanged.
                        if (data == null) {
                            return;
                        }

                        // Child rows get the same tap handlers as top-level rows, so deeper levels
                        // expand and select in the same way, one request per expanded node.
                        setDataOnContainer(data.getSubAccountBeanList(), ll_container);
                        mTv_filter_title.setText(data.getUserName());

                    }

                    @Override
                    public void onFailure(String errorMessage) {
                    }
                });
    }

    /**
     * Holds the three views of one row. Each row gets its own holder, and that row's click
     * listeners capture it.
     */
    static class ViewHolder {
        TextView tv_store;
        LinearLayout slv_node;
        TextView tv_choice;

        public ViewHolder(View view) {
            tv_store = view.findViewById(R.id.tv_vehicle_org_sub_node);
            tv_choice = view.findViewById(R.id.tv_vehicle_org_choice);
            slv_node = view.findViewById(R.id.slv_vehicle_org_node);
        }
    }


    /**
     * Receives the id and name of the chosen node. It is public, so it can also be assigned
     * directly instead of through the setter.
     */
    public ConfirmStoreListener mListener;

    public void setOnConfirmStoreListener(ConfirmStoreListener mListener) {
        this.mListener = mListener;
    }

    public interface ConfirmStoreListener {
        void confirmSubSotre(int id, String name);
    }


}
