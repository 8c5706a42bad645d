/*
 * Presents a three-level category picker and hands the chosen third-level category back to the
 * caller. One request loads every category into typeList as a flat list. Items whose parent id is
 * "1" fill the first grid. Picking an item in one grid filters typeList by that item's id to fill
 * the next grid and builds a new adapter for it. Each grid keeps at most one selected bean through
 * the beans' selected flag. Only a pick in the third grid sets id and type, which the title-bar
 * button returns through setResult before closing. The views must be bound before the response
 * arrives, because the callbacks use the recycler views and layouts.
 */
package com.belbetia.hlqh.activity.zhiku;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.item.SecondTypeAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.SpecialityTypeResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.RecycleViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SpecialityTypeActivity extends BaseActivity {

    /**
     * Result code passed to setResult when a leaf is confirmed; the calling screen compares
     * against it.
     */
    public static final int RESULT_CODE = 1;

    private RecycleViewForScrollView recycleView1;
    private RecycleViewForScrollView recycleView2;
    private RecycleViewForScrollView recycleView3;

    private LinearLayout ll_1;
    /**
     * ll_2 and ll_3 wrap the second and third grids and are hidden whenever the level above them
     * has nothing selected.
     */
    private LinearLayout ll_2;
    private LinearLayout ll_3;

    /**
     * Flat list of every category from the server, only ever appended to; the child lists are
     * built from it by matching getPid against a parent's id.
     */
    private List<SpecialityTypeResponse.DataBean> typeList;
    /**
     * The three per-level lists are cleared and refilled in place, and a fresh adapter is then
     * built over them.
     */
    private List<SpecialityTypeResponse.DataBean> list1;
    private List<SpecialityTypeResponse.DataBean> list2;
    private List<SpecialityTypeResponse.DataBean> list3;
    private SecondTypeAdapter firstTypeAdapter;
    private SecondTypeAdapter secondTypeAdapter;
    private SecondTypeAdapter thirdTypeAdapter;
    /**
     * id and type are set only by a third-level pick and reset to null when that pick is undone
     * or a pick above it changes; the done button returns them.
     */
    private String id;
    private String type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speciality_type);
    }

    @Override
    protected void findViewById() {
        recycleView1 = (RecycleViewForScrollView) findViewById(R.id.recyclerView1);
        recycleView2 = (RecycleViewForScrollView) findViewById(R.id.recyclerView2);
        recycleView3 = (RecycleViewForScrollView) findViewById(R.id.recyclerView3);

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);

        //4列
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
        //3列
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3);
        //2列
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 2);

        // Column counts shrink from 4 to 3 to 2 going down the levels.
        recycleView1.setLayoutManager(gridLayoutManager1);
        recycleView2.setLayoutManager(gridLayoutManager2);
        recycleView3.setLayoutManager(gridLayoutManager3);
    }

    @Override
    protected void getData() {
        // The lists must exist before the request goes out, because onNext appends into them.
        typeList = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        //全部类型的数据
        String user_id = getIntent().getStringExtra(Constants.USER_ID);
        String session_id = getIntent().getStringExtra(Constants.SESSION_ID);
        // The ids come from intent extras under Constants keys and are passed on as they are,
        // including null when absent.
        getAllSpecialityType(user_id,session_id);
    }

    /**
     * 获取全部类型
     */
    private void getAllSpecialityType(String user_id, String session_id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap  = new HashMap<>();
        // userId goes in options while user_id and session_id go in sessionMap; both maps are
        // handed to getMySpecialityType separately.
        options.put("userId", user_id);
        sessionMap .put("user_id", user_id);
        sessionMap .put("session_id", session_id);
        Subscriber<SpecialityTypeResponse> subscriber = new Subscriber<SpecialityTypeResponse>() {


            @Override
            public void onCompleted() {

            }

            // Failures say why; the first grid stays empty.
            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(SpecialityTypeActivity.this, e);
            }

            @Override
            public void onNext(SpecialityTypeResponse response) {
                // A not-logged-in reply shows its message once.
                if ("NOT_LOGGED_IN".equals(response.getCode()))
                    Toast.makeText(SpecialityTypeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                // The status is compared as the string "200", not as a number.
                else if ("200".equals(response.getStatus())) {
                    //全部类型
                    typeList.addAll(response.getData());
                    //第一个列表的总数据
                    list1.clear();
                    // Top-level items are those with pid "1"; given {id "5", pid "1"} and {id "9",
                    // pid "5"}, only the first lands in list1, and the second appears once "5" is
                    // picked.
                    for (int i = 0; i < typeList.size(); i++) {
                        SpecialityTypeResponse.DataBean dataBean = typeList.get(i);
                        if ("1".equals(dataBean.getPid()))
                            list1.add(dataBean);
                    }
                    setFirstAdapter();
                } else {
                    Toast.makeText(SpecialityTypeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getMySpecialityType(subscriber, options, sessionMap );
    }

    private void setThirdAdapter() {
        thirdTypeAdapter = new SecondTypeAdapter(SpecialityTypeActivity.this, list3, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // getChildAdapterPosition gives -1 when the view is no longer bound to an adapter
                // position, and skipping that case avoids list3.get(-1).
                int position = recycleView3.getChildAdapterPosition(view);
                if (-1 != position) {
                    SpecialityTypeResponse.DataBean dataBean = list3.get(position);
                    int selected = dataBean.getSelected();
                    // An unselected tap clears every other bean in this level and marks the tapped
                    // one, so at most one leaf is selected.
                    if (selected == 0) {
                        for (int i = 0; i < list3.size(); i++) {
                            if (i != position) {
                                list3.get(i).setSelected(0);
                            }
                            dataBean.setSelected(1);
                        }
                        //最后一个的id
                        id = dataBean.getId();
                        //最后类型的文字
                        type = dataBean.getName();
                    } else {
                        // Tapping the selected leaf again undoes it and nulls id and type, so the
                        // done button refuses until another leaf is picked.
                        dataBean.setSelected(0);
                        id = null;
                        type = null;
                    }
                    thirdTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        recycleView3.setAdapter(thirdTypeAdapter);
    }

    private void setSecondAdapter() {
        secondTypeAdapter = new SecondTypeAdapter(SpecialityTypeActivity.this, list2, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recycleView2.getChildAdapterPosition(view);
                if (-1 != position) {
                    SpecialityTypeResponse.DataBean dataBean = list2.get(position);
                    // Any change above the leaves drops the leaf picked under it.
                    SpecialityTypeActivity.this.id = null;
                    type = null;
                    // This local id shadows the field and is only the parent id used to filter
                    // level three; the returned field id was cleared above.
                    String id = dataBean.getId();
                    int selected = dataBean.getSelected();
                    if (selected == 0) {
                        for (int i = 0; i < list2.size(); i++) {
                            if (i != position) {
                                list2.get(i).setSelected(0);
                            }
                            dataBean.setSelected(1);
                        }
                        //三级数据
                        list3.clear();
                        // Items whose pid equals the picked id become list3. Every level-3 bean in
                        // typeList is also unmarked, so a leaf picked under another parent does
                        // not show as selected.
                        for (int i = 0; i < typeList.size(); i++) {
                            SpecialityTypeResponse.DataBean newDataBean = typeList.get(i);
                            if (id.equals(newDataBean.getPid())) {
                                list3.add(newDataBean);
                            }
                            if (3 == newDataBean.getLevel()) {
                                newDataBean.setSelected(0);
                            }
                        }
                        // The third grid shows only after list3 is rebuilt, and it gets a new
                        // adapter over the refilled list.
                        ll_3.setVisibility(View.VISIBLE);
                        setThirdAdapter();
                    } else {
                        // Undoing a second-level pick hides only the third grid; list3 keeps its
                        // contents until the next pick.
                        dataBean.setSelected(0);
                        ll_3.setVisibility(View.GONE);
                    }
                    secondTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        recycleView2.setAdapter(secondTypeAdapter);
    }

    private void setFirstAdapter() {
        //第一个RecycleView的Adapter
        firstTypeAdapter = new SecondTypeAdapter(SpecialityTypeActivity.this, list1, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recycleView1.getChildAdapterPosition(view);
                if (-1 != position) {
                    SpecialityTypeResponse.DataBean dataBean = list1.get(position);
                    // Any change above the leaves drops the leaf picked under it.
                    SpecialityTypeActivity.this.id = null;
                    type = null;
                    // Local parent id used to pick out level-two children, shadowing the field.
                    String id = dataBean.getId();
                    int selected = dataBean.getSelected();
                    if (selected == 0) {
                        for (int i = 0; i < list1.size(); i++) {
                            if (i != position) {
                                list1.get(i).setSelected(0);
                            }
                            dataBean.setSelected(1);
                        }
                        //二级数据
                        list2.clear();
                        // Rebuilds list2 from the children of the picked item and unmarks every
                        // level-2 bean in typeList, so a stale second-level highlight cannot carry
                        // over.
                        for (int i = 0; i < typeList.size(); i++) {
                            SpecialityTypeResponse.DataBean newDataBean = typeList.get(i);
                            if (id.equals(newDataBean.getPid())) {
                                list2.add(newDataBean);
                            }
                            if (2 == newDataBean.getLevel()) {
                                newDataBean.setSelected(0);
                            }
                        }
                        ll_2.setVisibility(View.VISIBLE);
                        // Level three is hidden because list3 still holds children of the previous
                        // second-level pick until a new one is made.
                        ll_3.setVisibility(View.GONE);
                        setSecondAdapter();
                    } else {
                        // Undoing a first-level pick hides both lower levels.
                        dataBean.setSelected(0);
                        ll_2.setVisibility(View.GONE);
                        ll_3.setVisibility(View.GONE);
                    }
                    firstTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        recycleView1.setAdapter(firstTypeAdapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        // The title bar reads the edit string.
        mTitle.setText(R.string.edit);
    }

    @Override
    protected void setOnClickListener() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        // The right title-bar button acts as the done action.
        tv_right.setText(R.string.competition);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both id and type must be non-empty. The single & evaluates both calls, which
                // gives the same result as && because isEmpty has no side effects.
                if (!TextUtils.isEmpty(id) & !TextUtils.isEmpty(type)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    // Returns the leaf's id and type under the extras "id" and "type" with
                    // RESULT_CODE, then closes the screen.
                    setResult(RESULT_CODE, intent);
                    finish();
                } else {
                    Toast.makeText(SpecialityTypeActivity.this, R.string.third_type_is_null, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
