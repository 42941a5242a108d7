/*
 * Inflates one status layout holding an image, a message and an action button, and switches a
 * container between its own content and that layout through an IVaryViewHelper. The constructor
 * inflates the layout through the helper and binds the three child views, so each show method only
 * reconfigures those children and passes the same inflated view to the helper's showLayout;
 * restore asks the helper to show the original content again. Only showNetError shows the button
 * and gives it a click listener; every other show method hides it.
 */
package com.quanebex.track.vary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanebex.track.R;

/**
 * 多类型布局辅助类（搭配VaryViewHelper使用）
 * 用于为同一个容器的快速转换布局(show/set)
 */
public class MultiViewHelper {
    /**
     * The helper's own context, or the one given to the two-argument constructor; the show methods
     * read their string resources from it.
     */
    private Context context;
    private IVaryViewHelper helper;
    @BindView(R.id.img)
    ImageView imgIv;

    @BindView(R.id.msg)
    TextView msgTv;

    @BindView(R.id.opt_btn)
    TextView optBtn;
    /**
     * The one inflated status layout, reused by every show method; only its children's image, text
     * and visibility change between calls.
     */
    private View view;

    public MultiViewHelper(Context context,View view) {
        // The delegated constructor runs first and sets context from the helper; the next line
        // then replaces it with the caller's context.
        this(new VaryViewHelper(view));
        this.context=context;
    }

    public MultiViewHelper(IVaryViewHelper helper) {
        this.helper = helper;
        this.context = helper.getContext();
        this.view=helper.inflate(R.layout.layout_multiple_view);
        // Binding must follow inflation: the show methods dereference imgIv, msgTv and optBtn,
        // which stay null until this call assigns them.
        ButterKnife.bind(this, view);
    }

    /**
     * 展示无网络界面
     * @param onClickListener
     */
    public void showNetError(View.OnClickListener onClickListener){
        msgTv.setVisibility(View.VISIBLE);
        optBtn.setVisibility(View.VISIBLE);
        imgIv.setImageResource(R.drawable.img_no_net);
        msgTv.setText(context.getResources().getString(com.quanebex.track.R.string.rs10102));
        // The listener stays attached after the other show methods run, since they only hide the
        // button and never clear it.
        optBtn.setOnClickListener(onClickListener);
        helper.showLayout(view);
    }

    /**
     * 展示无消息界面
     */
    public void showNoMsg(){
        msgTv.setVisibility(View.VISIBLE);
        optBtn.setVisibility(View.GONE);
        msgTv.setText(context.getResources().getString(com.quanebex.track.R.string.rs10103));
        imgIv.setImageResource(R.drawable.img_no_msg);
        helper.showLayout(view);
    }

    /**
     * 展示无消息界面
     */
    public void showNoMsg(String msg){
        msgTv.setVisibility(View.VISIBLE);
        msgTv.setText(msg);
        optBtn.setVisibility(View.GONE);
        imgIv.setImageResource(R.drawable.img_no_msg);
        helper.showLayout(view);
    }
    /**
     * 展示无设备界面
     */
    public void showNoVehicle(){
        msgTv.setVisibility(View.VISIBLE);
        optBtn.setVisibility(View.GONE);
        imgIv.setImageResource(R.drawable.img_no_vehicle);
        msgTv.setText(context.getResources().getString(com.quanebex.track.R.string.rs10104));
        helper.showLayout(view);
    }

    /**
     * 展示无围栏界面
     */
    public void showNoFence(){
        msgTv.setVisibility(View.VISIBLE);
        imgIv.setImageResource(R.drawable.img_no_fence);
        optBtn.setVisibility(View.GONE);
        msgTv.setText(context.getResources().getString(com.quanebex.track.R.string.rs10105));
        helper.showLayout(view);
    }

    /**
     * 恢复原来视图显示
     */
    public void restore() {
        helper.restoreView();
    }
}
