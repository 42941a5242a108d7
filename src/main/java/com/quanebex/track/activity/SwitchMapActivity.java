/*
 * Lets the user choose between two map sources, stored as the boolean "map_switch" where row 1
 * means true and row 0 means false. The current value is read into selected before the list is
 * built. A tap writes the boolean, moves the check, and sets "chg_map" to true. Nothing is sent to
 * a server. TracingActivity reads "map_switch" to choose its map fragment.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.Arrays;
import java.util.List;

public class SwitchMapActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Row index, 0 or 1, mirroring "map_switch".
     */
    private int selected = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_map;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.rs10129));

        initCurrent();

        initRecyclerView();
    }

    private void initCurrent() {
        // A true value marks the second row and a false value marks the first.
        boolean map_switch = Acache.get().getBoolean("map_switch");
        if(map_switch){
            selected = 1;
        }else{
            selected = 0;
        }
    }

    private void initRecyclerView() {
        // Order matters: index 1 is the entry stored as true in "map_switch".
        String[] mapSource = {getStringRes(R.string.rs10131), getStringRes(R.string.rs10132)};
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final List<String> list = Arrays.asList(mapSource);
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.layout_switch_item, list) {
            @Override
            public void convert(ViewHolder holder, final String mapName, final int pos) {
                holder.setText(R.id.title_tv, mapName);
                // Matching here is by position, unlike the type codes used in the icon picker.
                if (pos == selected ) {
                    holder.setVisible(R.id.right_icon, true);
                } else {
                    holder.setVisible(R.id.right_icon, false);
                }
                if(pos == list.size() - 1){
                    holder.setVisible(R.id.line, false);
                }else{
                    holder.setVisible(R.id.line, true);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The boolean is written before the redraw, so any screen reading the
                        // cache afterwards sees the new choice.
                        if(pos == 1){
                            Acache.get().setCache("map_switch",true);
                        }else{
                            Acache.get().setCache("map_switch",false);
                        }
                        selected = pos;
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        // Set to true on every tap, including a tap on the row already selected;
                        // nothing here resets it.
                        Acache.get().setCache("chg_map",true);
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        };
        mRecyclerView.setAdapter(adapter);
    }
}
