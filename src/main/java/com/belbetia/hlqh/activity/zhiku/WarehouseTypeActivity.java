/*
 * Lets the user pick a warehouse type from a three-level hierarchy and returns the chosen leaf
 * with its extra attributes. One request loads every type into typeList as a flat list. Items with
 * parent id "1" fill a two-column grid. Picking one filters typeList by its id into a three-column
 * grid, and picking there fills a single-column divided list. Each level keeps at most one bean
 * flagged selected. A new adapter is built for a level each time its parent changes. Only a pick
 * in the last level sets id, type, dayNum and isEnter, which the title-bar done button returns
 * through setResult before finishing.
 */
package com.belbetia.hlqh.activity.zhiku;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.item.WarehouseTypeAdapter;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.WarehouseTypeResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.RecycleViewForScrollView;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 类的描述：仓库类型
 */
public class WarehouseTypeActivity extends BaseActivity {

    /**
     * Result code given to setResult on a confirmed pick; callers check for it.
     */
    public static final int RESULT_CODE = 1;

    private RecycleViewForScrollView recycleView1;
    private RecycleViewForScrollView recycleView2;
    private RecycleViewForScrollView recycleView3;

    /**
     * Wrappers of the second and third levels, hidden whenever the level above has no selection.
     */
    private LinearLayout ll_2;
    private LinearLayout ll_3;

    /**
     * Flat list of every type from the server, only ever appended to; the per-level lists below
     * are filtered from it by parent id.
     */
    private List<WarehouseTypeResponse.DataBean> typeList;
    private List<WarehouseTypeResponse.DataBean> list1;
    private List<WarehouseTypeResponse.DataBean> list2;
    private List<WarehouseTypeResponse.DataBean> list3;
    private WarehouseTypeAdapter firstTypeAdapter;
    private WarehouseTypeAdapter secondTypeAdapter;
    private WarehouseTypeAdapter thirdTypeAdapter;
    /**
     * The four leaf fields are filled together only by a last-level pick; the done button sends
     * them back.
     */
    private String id;
    private String type;
    private String dayNum;
    private String isEnter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_type);

    }

    @Override
    protected void findViewById() {
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);

        recycleView1 = (RecycleViewForScrollView) findViewById(R.id.recyclerView1);
        recycleView2 = (RecycleViewForScrollView) findViewById(R.id.recyclerView2);
        recycleView3 = (RecycleViewForScrollView) findViewById(R.id.recyclerView3);

        //2列
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2);
        //3列
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3);
        recycleView1.setLayoutManager(gridLayoutManager1);
        recycleView2.setLayoutManager(gridLayoutManager2);
        recycleView3.setLayoutManager(new LinearLayoutManager(this));
        recycleView3.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void getData() {
        // Ids come from extras keyed by the literal strings "user_id" and "session_id".
        String user_id = getIntent().getStringExtra("user_id");
        String session_id = getIntent().getStringExtra("session_id");
        // The lists must exist before the request, because onNext appends into them.
        typeList = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        //全部类型的数据
        getAllWarehouseType(user_id, session_id);
    }

    private void getAllWarehouseType(String user_id, String session_id) {
        // Only the session map is sent with this request, with no separate options map.
        Map<String, String> mapSession = new HashMap<>(); //session_id
        mapSession.put("user_id", user_id);
        mapSession.put("session_id", session_id);
        Subscriber<WarehouseTypeResponse> subscriber = new Subscriber<WarehouseTypeResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and shown; the screen keeps an empty first level.
                Log.d("fan", "解析异常  e:" + e);
                Util.onErrorToast(WarehouseTypeActivity.this, e);
            }

            @Override
            public void onNext(WarehouseTypeResponse response) {
                // A not-logged-in reply shows its message once.
                if ("NOT_LOGGED_IN".equals(response.getCode()))
                    Toast.makeText(WarehouseTypeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                // The status is compared as the string "200".
                else if ("200".equals(response.getStatus())) {
                    //全部类型
                    typeList.addAll(response.getData());
                    list1.clear();
                    // Keeps only the beans whose pid is "1"; for example, {id "3", pid "1"} goes
                    // into list1, while {id "8", pid "3"} waits until "3" is picked.
                    for (int i = 0; i < typeList.size(); i++) {
                        WarehouseTypeResponse.DataBean dataBean = typeList.get(i);
                        if ("1".equals(dataBean.getPid()))
                            list1.add(dataBean);
                    }
                    setFirstAdapter();
                } else {
                    Toast.makeText(WarehouseTypeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getAllWarehouseType(subscriber, mapSession);
    }

    //第一个RecycleView的Adapter
    private void setFirstAdapter() {
        firstTypeAdapter = new WarehouseTypeAdapter(WarehouseTypeActivity.this, list1, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // -1 means the tapped view is no longer bound to a position, and skipping it
                // avoids list1.get(-1).
                int position = recycleView1.getChildAdapterPosition(view);
                if (-1 != position) {
                    WarehouseTypeResponse.DataBean dataBean = list1.get(position);
                    // Any change above the leaves drops the leaf picked under it.
                    WarehouseTypeActivity.this.id = null;
                    type = null;
                    // Local parent id used for filtering; it shadows the field that holds the
                    // returned leaf id.
                    String id = dataBean.getId();
                    int selected = dataBean.getSelected();
                    // A tap on an unselected item clears the others in this level and marks this
                    // one; a tap on the selected item undoes it.
                    if (selected == 0) {
                        for (int i = 0; i < list1.size(); i++) {
                            if (i != position) {
                                list1.get(i).setSelected(0);
                            }
                            dataBean.setSelected(1);
                        }
                        //二级数据
                        list2.clear();
                        // Fills list2 with children of the picked item and unmarks all level-2
                        // beans in typeList, so an earlier middle pick no longer shows.
                        for (int i = 0; i < typeList.size(); i++) {
                            WarehouseTypeResponse.DataBean newDataBean = typeList.get(i);
                            if (id.equals(newDataBean.getPid())) {
                                list2.add(newDataBean);
                            }
                            if (2 == newDataBean.getLevel()) {
                                newDataBean.setSelected(0);
                            }
                        }
                        ll_2.setVisibility(View.VISIBLE);
                        // The last level is hidden until a new middle item is picked, since list3
                        // still holds the old children.
                        ll_3.setVisibility(View.GONE);
                        setSecondTypeAdapter();
                    } else {
                        // Undoing a top-level pick hides both lower levels.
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

    //第三个RecycleView的Adapter
    private void setThirdTypeAdapter() {
        thirdTypeAdapter = new WarehouseTypeAdapter(WarehouseTypeActivity.this, list3, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Skips the -1 position of a view that is no longer bound, so list3.get never
                // receives it.
                int position = recycleView3.getChildAdapterPosition(view);
                if (-1 != position) {
                    WarehouseTypeResponse.DataBean dataBean = list3.get(position);
                    int selected = dataBean.getSelected();
                    // Clears the other leaves and marks this one, leaving one selected leaf.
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
                        // The day count and entry flag come from the same leaf and are returned as
                        // extras.
                        dayNum = dataBean.getDaysNum();
                        isEnter = dataBean.getIsEnter();
                    } else {
                        // Undoing the leaf nulls id and type; dayNum and isEnter keep their values
                        // but are sent only once id and type are set again.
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

    //第二个RecycleView的Adapter
    private void setSecondTypeAdapter() {
        secondTypeAdapter = new WarehouseTypeAdapter(WarehouseTypeActivity.this, list2, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recycleView2.getChildAdapterPosition(view);
                if (-1 != position) {
                    WarehouseTypeResponse.DataBean dataBean = list2.get(position);
                    // Any change above the leaves drops the leaf picked under it.
                    WarehouseTypeActivity.this.id = null;
                    type = null;
                    // Local id is this middle item's id, used only to pick out its children.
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
                        // Children are the beans whose pid equals the picked id. Every level-3
                        // bean is unmarked so no earlier leaf highlight remains.
                        for (int i = 0; i < typeList.size(); i++) {
                            WarehouseTypeResponse.DataBean newDataBean = typeList.get(i);
                            if (id.equals(newDataBean.getPid())) {
                                list3.add(newDataBean);
                            }
                            if (3 == newDataBean.getLevel()) {
                                newDataBean.setSelected(0);
                            }
                        }
                        // Shows the last level with a new adapter over the refilled list3.
                        ll_3.setVisibility(View.VISIBLE);
                        setThirdTypeAdapter();
                    } else {
                        // Undoing a middle pick hides only the last level.
                        dataBean.setSelected(0);
                        ll_3.setVisibility(View.GONE);
                    }
                    secondTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        recycleView2.setAdapter(secondTypeAdapter);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        // The title shows the new-warehouse string.
        mTitle.setText(R.string.new_add_warehouse);
    }

    @Override
    protected void setOnClickListener() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        // The right title-bar button acts as the done action.
        tv_right.setText(R.string.competition);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing id or type shows a prompt and keeps the screen open.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
                    Toast.makeText(WarehouseTypeActivity.this, R.string.third_type_is_null, Toast.LENGTH_SHORT).show();
                } else
                    {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    intent.putExtra("dayNum", dayNum);
                    intent.putExtra("isEnter", isEnter);
                    // Sends "id", "type", "dayNum" and "isEnter" back with RESULT_CODE, then
                    // closes.
                    setResult(RESULT_CODE, intent);
                    finish();
                }
            }
        });
    }

}
