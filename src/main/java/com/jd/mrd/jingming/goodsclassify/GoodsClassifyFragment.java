/*
 * Shows the first-level goods categories fetched from the server as a vertical list, where each
 * row holds a nested three-column grid of that category's second-level items. requestGoodsClassify
 * replaces goodsClassifyArrayList, IniteListData renumbers ids so the adapter's stable ids match
 * positions, and MyAdapter binds rows and feeds each nested grid its sub-list. The sort button
 * toggles a sort mode through events: IsGoodsClassifyEvent switches long-press dragging of rows on
 * or off, and GoodsClassifyEvent serializes the dragged order and uploads it. Edit and create
 * actions open GoodsClassifyLevelOneActivity with request code 101, and a result of 1 or 2
 * triggers a reload.
 */
package com.jd.mrd.jingming.goodsclassify;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemWrapperAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.GoodsClassifyQueryResponse;
import com.jd.mrd.jingming.domain.event.GoodsClassifyEvent;
import com.jd.mrd.jingming.domain.event.IsGoodsClassifyEvent;
import com.jd.mrd.jingming.domain.event.RefreshGoodsClassifyEvent;
import com.jd.mrd.jingming.domain.event.RefreshGoodsEvent;
import com.jd.mrd.jingming.goodsclassify.common.adapter.DraggableGridExampleAdapter;
import com.jd.mrd.jingming.goodsclassify.common.data.AbstractDataProvider;
import com.jd.mrd.jingming.goodsclassify.common.data.ExampleDataProvider;
import com.jd.mrd.jingming.goodsclassify.common.utils.DrawableUtils;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.GoodsClassify;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GoodsClassifyFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public TextView rl_classify_new;
    private RecyclerViewDragDropManager dragMgr;
    /**
     * Shared by the network callback, the adapter and onMoveItem; a successful fetch replaces the
     * whole list, and drags reorder it in place, so its order is what gets uploaded on save.
     */
    public List<GoodsClassify> goodsClassifyArrayList = new ArrayList<>();
    private MyAdapter myAdapter;
    private LinearLayout layout_nodata;
    private boolean isSort = false;//是否处于一级分类排序状态
    private TextView btn_goods_sort;
    /**
     * Written in onCreateView before the adapter is attached and read in onCreateViewHolder, so
     * they hold this screen's metrics by the time rows are created.
     */
    public static int width;
    public static float mdensity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public static GoodsClassifyFragment newInstance() {
        GoodsClassifyFragment newFragment = new GoodsClassifyFragment();
        return newFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_list_drag, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        rl_classify_new = (TextView) view.findViewById(R.id.rl_classify_new);
        btn_goods_sort = (TextView) view.findViewById(R.id.btn_goods_sort);
        layout_nodata = (LinearLayout) view.findViewById(R.id.layout_nodata);//无数据时显示
        // The no-data view doubles as a retry button; onFail makes it visible.
        layout_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGoodsClassify();
                // This renumbers the list held before the response arrives; onSuccess renumbers
                // again once the new list is in place.
                myAdapter.IniteListData();
            }
        });
        btn_goods_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**数据上报**/
                DataPointUpdata.getHandle().sendDJPointClick("rank");
                // When this check returns false, a permission-denied toast is shown instead of
                // toggling sort mode.
                if(CommonUtil.getCreateGoodsP()){
                    if (isSort) {
                        // Leaving sort mode: IsGoodsClassifyEvent(false) turns long-press dragging
                        // off first (isGoodsClssifySort subscribes to it here), then
                        // GoodsClassifyEvent makes goodsClssifySort upload the current order.
                        eventBus.post(new IsGoodsClassifyEvent(false));
                        eventBus.post(new GoodsClassifyEvent());
                        isSort = false;
                        btn_goods_sort.setText("手动排序");
                    } else {
                        DataPointUtils.sendPointClick(mContext, "category_order_edit");
                        // Entering sort mode only enables dragging; nothing is sent to the server
                        // until the button is pressed again.
                        isSort = true;
                        eventBus.post(new IsGoodsClassifyEvent(true));
                        btn_goods_sort.setText("保存");
                    }
                }else{
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            }
        });
        rl_classify_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**数据上报**/
                DataPointUpdata.getHandle().sendDJPointClick("edit_first_category");
                if(CommonUtil.getCreateGoodsP()){
                    Intent intent = new Intent();
                    intent.putExtra("ismodify", false);
                    intent.setClass(mContext, GoodsClassifyLevelOneActivity.class);
                    // Request code 101 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent, 101);
                }else{
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            }
        });


        DisplayMetrics metric = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
         width = metric.widthPixels;  // 屏幕宽度（像素）
         mdensity = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）

        // Dragging starts disabled both on move and on long press; only isGoodsClssifySort turns
        // long-press initiation on.
        dragMgr = new RecyclerViewDragDropManager(1);
        dragMgr.setInitiateOnMove(false);
        dragMgr.setInitiateOnLongPress(false);

        myAdapter = new MyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The drag manager calls back into MyAdapter (onMoveItem, onCheckCanDrop and so on)
        // through this wrapped adapter, so the RecyclerView must get the wrapper, not myAdapter
        // itself.
        recyclerView.setAdapter(dragMgr.createWrappedAdapter(myAdapter));  // wrap for dragging

        dragMgr.attachRecyclerView(recyclerView);

        requestGoodsClassify();


        return view;
    }

    /**
     * Returns a new provider on each call, so every nested grid owns its data and setdata in
     * onBindViewHolder affects one row only.
     */
    public AbstractDataProvider getDataProvider() {
        return new ExampleDataProvider();
    }

    /**
     * Decides whether the nested grid needs an ItemShadowDecorator; from Lollipop on, view
     * elevation draws the shadow.
     */
    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Gives every item left, right and bottom spacing and only the first item a top spacing; with
     * space 8, item 0 gets 8 above it and the gap between neighbours stays 8, coming only from the
     * upper item's bottom.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }

    /**
     * Fetches the first-level categories with their sub-lists and updates the list or the no-data
     * view from the response.
     */
    public void requestGoodsClassify() {
        RequestEntity requestEntity = ServiceProtocol.getGoodsClassifyURL();
        JmDataRequestTask<GoodsClassifyQueryResponse> task = new JmDataRequestTask<GoodsClassifyQueryResponse>(mContext);
        task.execute(requestEntity, GoodsClassifyQueryResponse.class, new JmDataRequestTask.JmRequestListener<GoodsClassifyQueryResponse>() {
            @Override
            public boolean onSuccess(GoodsClassifyQueryResponse response) {
                // Only a non-empty result replaces the list; a null or empty result shows the
                // server message or a generic failure toast and leaves the current list and
                // visibility as they were.
                if (response != null && response.result != null && !response.result.isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_nodata.setVisibility(View.GONE);
                    goodsClassifyArrayList = response.result;
                    // Ids must be renumbered before notifying, because getItemId reads them as
                    // stable ids.
                    myAdapter.IniteListData();
                    myAdapter.notifyDataSetChanged();
                } else {
                    if (response != null) {
                        ToastUtils.showShort(mContext, response.msg);
                    } else {
                        ToastUtils.showShort(mContext, "失败");
                    }

                }

                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                // A failed request hides the list and shows the clickable no-data view so the user
                // can retry.
                recyclerView.setVisibility(View.GONE);
                layout_nodata.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    @Subscribe
    public void goodsClssifySort(GoodsClassifyEvent event) {
        Gson mGson = new Gson();
        JSONArray jArr = new JSONArray();
        jArr = JSONArray.parseArray(mGson.toJson(goodsClassifyArrayList));
        Log.e("goodsClassifyArrayList", "" + jArr);
        requestGoodsClassifySort(jArr);
    }

    @Subscribe
    public void isGoodsClssifySort(IsGoodsClassifyEvent event) {
        if (event.flag) {
            dragMgr.setInitiateOnLongPress(true);
            isSort = true;
        } else {
            dragMgr.setInitiateOnLongPress(false);
            isSort = false;
        }
    }

    /**
     * Uploads the new category order; on success it shows the server message, or a failure toast
     * when the body is null, and posts RefreshGoodsEvent in both cases, while onFail does nothing.
     */
    public void requestGoodsClassifySort(JSONArray jsonObject) {
        RequestEntity requestEntity = ServiceProtocol.getGoodsClassifySortURL(jsonObject);
        JmDataRequestTask<BaseHttpResponse> task = new JmDataRequestTask<BaseHttpResponse>(mContext);
        task.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                if (response != null) {
                    ToastUtils.showShort(mContext, response.msg);
                } else {
                    ToastUtils.showShort(mContext, "失败");
                }
                eventBus.post(new RefreshGoodsEvent(6, null, 0, 1, null, null));
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                return false;
            }
        });
    }

    @Subscribe
    public void refreshList(RefreshGoodsClassifyEvent event) {
        requestGoodsClassify();
        myAdapter.IniteListData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == 1) {
            requestGoodsClassify();
            myAdapter.IniteListData();
        } else if (requestCode == 101 && resultCode == 2) {
            requestGoodsClassify();
            myAdapter.IniteListData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds a row's title, its nested second-level grid, the edit button and the container whose
     * background shows the drag state.
     */
    static class MyViewHolder extends AbstractDraggableItemViewHolder {
        TextView textView;
        RecyclerView recyclerView;//使用RecyclerView嵌套实现
        LinearLayout layout_edit_classify;
        LinearLayout mContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text1);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view1);
            layout_edit_classify = (LinearLayout) itemView.findViewById(R.id.layout_edit_classify);
            mContainer = (LinearLayout) itemView.findViewById(R.id.mContainer);
        }
    }

    /**
     * Uses stable ids taken from GoodsClassify.id, which the drag wrapper works from;
     * IniteListData keeps those ids equal to list positions after each load.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> implements DraggableItemAdapter<MyViewHolder> {

        public MyAdapter() {
            setHasStableIds(true);
        }

        /**
         * Sets each first-level id to its index and each child's id to its index within its
         * parent; with three categories where the second has two children, ids become 0, 1, 2 and
         * that child list gets 0, 1.
         */
        public void IniteListData() {
            for (int i = 0; i < goodsClassifyArrayList.size(); i++) {
                if (goodsClassifyArrayList.get(i).subl != null && !"".equals(goodsClassifyArrayList.get(i).subl)) {
                    for (int j = 0; j < goodsClassifyArrayList.get(i).subl.size(); j++) {
                        goodsClassifyArrayList.get(i).subl.get(j).id = j;
                    }
                }

                goodsClassifyArrayList.get(i).id = i;
            }
        }

        @Override
        public long getItemId(int position) {
            return goodsClassifyArrayList.get(position).id;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_for_drag_minimal, parent, false);
            //使用RecyclerView嵌套实现
            RecyclerView myRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view1);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
            //设置二级拖拽
            RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager(2);
            final NinePatchDrawable drawable = (NinePatchDrawable) ContextCompat.getDrawable(mContext, R.drawable.material_shadow_z3);
            mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(drawable);
            mRecyclerViewDragDropManager.setInitiateOnLongPress(false);
            mRecyclerViewDragDropManager.setInitiateOnMove(false);
            mRecyclerViewDragDropManager.setLongPressTimeout(750);
            myRecyclerView.setLayoutManager(mLayoutManager);
            if (!supportsViewElevation()) {
                // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.

                myRecyclerView.addItemDecoration(new ItemShadowDecorator(
                        (NinePatchDrawable) ContextCompat.getDrawable(mContext, R.drawable.material_shadow_z1)));
            }
            GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
            myRecyclerView.setItemAnimator(animator);
            final DraggableGridExampleAdapter myItemAdapter = new DraggableGridExampleAdapter(getDataProvider());
            // onBindViewHolder casts the grid's adapter back to DraggableItemWrapperAdapter, so
            // the grid must always get this wrapped adapter or binding throws ClassCastException.
            final RecyclerView.Adapter mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(myItemAdapter);  // wrap for dragging
            int spanCount = 5;
            float t = 0;
            // Computed only for the log below; for example width 1080 and density 3.0 give (1080 −
            // 70·3·4 − 0) / 5 = 240 / 5 = 48.
            int t_width = (int) ((width - (70 * mdensity)*4-t*mdensity) /spanCount); // 每个item的整数宽度,同时还需要减去周边的padding的宽度
            int spacingInPixels = t_width;
            Log.e("spacingInPixels","width = "+width+" spacingInPixels = "+spacingInPixels+"mdensity = "+mdensity);
            myRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
            mRecyclerViewDragDropManager.attachRecyclerView(myRecyclerView);
            return new MyViewHolder(v);
        }

        /**
         * Binds the category title, the drag-state background, the nested grid's data and the edit
         * button for one row.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            final GoodsClassify goodsClassify = goodsClassifyArrayList.get(position);

            holder.textView.setText(goodsClassify.cnam);

            // set background resource (target view ID: container)
            final int dragState = holder.getDragStateFlags();

            // The background is replaced only when the drag manager reports a changed drag state,
            // so ordinary rebinds keep the current background.
            if (((dragState & RecyclerViewDragDropManager.STATE_FLAG_IS_UPDATED) != 0)) {
                int bgResId;
                if ((dragState & RecyclerViewDragDropManager.STATE_FLAG_IS_ACTIVE) != 0) {
                    bgResId = R.drawable.bg_item_dragging_active_state;
                    // need to clear drawable state here to get correct appearance of the dragging item.
                    DrawableUtils.clearState(holder.mContainer.getBackground());
                } else if ((dragState & RecyclerViewDragDropManager.STATE_FLAG_DRAGGING) != 0) {
                    bgResId = R.drawable.bg_item_dragging_state;
                } else {
                    bgResId = R.drawable.bg_item_normal_state;
                }
                holder.mContainer.setBackgroundResource(bgResId);
            }


            //给二级分类绑定参数，此方法是参考Recyclerview嵌套
            DraggableItemWrapperAdapter subAdapter = (DraggableItemWrapperAdapter) holder.recyclerView.getAdapter();
            DraggableGridExampleAdapter subInnerAdapter = (DraggableGridExampleAdapter) subAdapter.getWrappedAdapter();
            ExampleDataProvider exampleDataProvider = (ExampleDataProvider) subInnerAdapter.getProvider();
            exampleDataProvider.setdata(goodsClassify.subl);
            if (goodsClassify.subl == null || goodsClassify.subl.size() == 0) {
                holder.recyclerView.setVisibility(View.GONE);
            } else {
                holder.recyclerView.setVisibility(View.VISIBLE);
            }

            // Notifying the wrapper refreshes the nested grid with the data just set.
            subAdapter.notifyDataSetChanged();
            holder.layout_edit_classify.setTag(goodsClassify);
            holder.layout_edit_classify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**数据上报**/
                    DataPointUpdata.getHandle().sendDJPointClick("edit");

                    if(CommonUtil.getCreateGoodsP()){
                        DataPointUtils.sendPointClick(mContext, "first_category_create");
                        // Editing is refused while sort mode is on, so the editor never opens with
                        // an unsaved order pending.
                        if (isSort) {
                            ToastUtils.showShort(mContext, "请先完成排序后再编辑");
                            return;
                        }
                        GoodsClassify classify = (GoodsClassify) v.getTag();
                        Intent intent = new Intent();
                        intent.putExtra("ismodify", true);
                        Bundle bundle = new Bundle();
                        // Passes the category captured for this bound position as a Parcelable
                        // with ismodify true, so the editor opens in modify mode; the create
                        // button sends ismodify false.
                        bundle.putParcelable("data", goodsClassify);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, GoodsClassifyLevelOneActivity.class);
                        startActivityForResult(intent, 101);
                    }else{
                        new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null or empty list, so the adapter stays usable before the first
            // fetch.
            if (goodsClassifyArrayList != null && goodsClassifyArrayList.size() > 0) {
                return goodsClassifyArrayList.size();
            } else
                return 0;
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            // Remove then insert at the target index; moving position 0 to 2 in [A, B, C] gives
            // [B, C, A], the order goodsClssifySort later uploads.
            final GoodsClassify item = goodsClassifyArrayList.remove(fromPosition);
            goodsClassifyArrayList.add(toPosition, item);

            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
            return true;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
            return null;
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return true;
        }

    }

}
