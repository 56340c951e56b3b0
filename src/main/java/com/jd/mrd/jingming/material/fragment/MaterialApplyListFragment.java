/*
 * Loads a list of materials from a service, shows each one as a row with a checkbox and a quantity
 * field, and hands the chosen ones on to an address-selection screen. The `wal` list is shared
 * state: the request fills it, row listeners change each item's `isSelected` and `num` in place,
 * and the next button reads those flags. The request is started from `onCreateView`, and `wal`
 * stays null until it succeeds, so the next button does nothing before then. On a valid choice,
 * the selected items and `sid` are passed in a Bundle to `ChooseAddressFragment`, which is shown
 * in place of this fragment.
 */
package com.jd.mrd.jingming.material.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.MaterialInfoBean;
import com.jd.mrd.jingming.domain.MaterialInfoResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialApplyListFragment extends BaseFragment{
@InjectView(id = R.id.back)
    RelativeLayout back;
	MaterialInfoBean.mname selectedMaterial;
	private String sid;
	@InjectView
    Button mater_next;
	/**
	 * Rebuilt on every next-button click, then put in the Bundle through the `Serializable` cast,
	 * which `ArrayList` satisfies.
	 */
	public List<MaterialInfoBean.mname> applywal=new ArrayList<MaterialInfoBean.mname>();
	@InjectView
	ListView material_listview;
	/**
	 * Null until `getMaterialList` succeeds; the adapter reads and changes its items directly.
	 */
	public List<MaterialInfoBean.mname> wal;
	private MaterAdapter materAdapter;
	private MaterialInfoBean materInfo;
	@InjectView
	LinearLayout mater_bottom;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View views = inflater.inflate(R.layout.fragment_material_applylist, container, false);
		Injector.injectInto(this, views);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				getActivity().finish();
				
			}
		});
		mater_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards against a click made before the list has loaded.
				if(wal==null){
					return;
				}
				boolean isApply =false;
				boolean isSelected=false;
				boolean isNumer=false;
				if(wal!=null){
					// Clearing first keeps items from an earlier click from staying in the list.
					applywal.clear();
					for (int i = 0; i < wal.size(); i++) {
						// Only items that are selected and have a nonzero count are collected,
						// while any selected item with a count of 0 is flagged. For example, A
						// selected with count 3 and B selected with count 0 gives `isApply` and
						// `isNumer` both true, so the toast shows and no navigation happens.
						if(wal.get(i).num!=0&&wal.get(i).isSelected){
							
							applywal.add(wal.get(i));
							isApply=true;
						}
						if(wal.get(i).num==0&&wal.get(i).isSelected){
							isNumer=true;
						}
					}
				}else{
					mater_bottom.setVisibility(View.GONE);
				}
				
				if(isApply){
					if(isNumer){
						ToastUtils.showShort(getActivity(),"请输入申请物料的数量");
						return;
					}
					
					// The new fragment is added under the tag "two" and this one is hidden rather
					// than removed, so it stays in the manager with its current selections; no
					// back-stack entry is recorded here.
					ChooseAddressFragment tm=new ChooseAddressFragment();
			  		Bundle b=new Bundle();
			  		b.putString("sid", sid);
			  		b.putSerializable("applylist", (Serializable)applywal);
			  		tm.setArguments(b);
			  		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			  		fragmentTransaction.add(R.id.framgent_content, tm,"two");
					fragmentTransaction.hide(MaterialApplyListFragment.this);
					fragmentTransaction.show(tm);
					fragmentTransaction.commit();//提交事务	
				}else{
					// Reached when nothing qualified, and only picks which toast to show: a
					// selected item means counts are missing, while no selection means nothing was
					// chosen.
					for (int i = 0; i < wal.size(); i++) {
						if(wal.get(i).isSelected){
							isSelected=true;
						}
					}
					if(isSelected){
						ToastUtils.showShort(getActivity(),"请输入申请物料的数量");
					}else{
						ToastUtils.showShort(getActivity(),"请选择要申请的物料");
					}
				}
			}
		});
		getMaterialList();
		return views;
	}
	
	@Override
	  public void onResume() {
		super.onResume();
		DataPointUpdata.getHandle().sendDJStartPage(this);
	 }
	
	/**
	 * Fetches the material info asynchronously. Only after success do `wal`, `sid` and the adapter
	 * exist; either failure path hides the bottom bar so the next button can't be used.
	 */
	private void getMaterialList(){
		RequestEntity request =ServiceProtocol.getMaterialInfoURL();
		JmDataRequestTask<MaterialInfoResponse> drt = new JmDataRequestTask<MaterialInfoResponse>(
				getActivity());
		drt.execute(request, MaterialInfoResponse.class,
				new JmDataRequestTask.JmRequestListener<MaterialInfoResponse>() {

					@Override
					public boolean onSuccess(
							MaterialInfoResponse materialInfoResponse) {
						if(materialInfoResponse!=null&&materialInfoResponse.result!=null){
							mater_bottom.setVisibility(View.VISIBLE);
							materInfo = materialInfoResponse.result;
							// A response whose `result` has no `wal` list is handled like a
							// failure, hiding the bar and showing the server's `msg`.
							if(materInfo!=null&&materInfo.wal!=null){
								wal = materInfo.wal;
								sid = materInfo.sid;
								materAdapter = new MaterAdapter(getActivity());
								material_listview.setAdapter(materAdapter);
							}else{
								mater_bottom.setVisibility(View.GONE);
								ToastUtils.showShort(getActivity(),materialInfoResponse.msg);
							}
						}else{
							mater_bottom.setVisibility(View.GONE);
							if(materialInfoResponse!=null){
								ToastUtils.showShort(getActivity(),materialInfoResponse.msg);
							}
						}
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage errorMessage) {
						mater_bottom.setVisibility(View.GONE);
						if(errorMessage!=null){
							ToastUtils.showShort(getActivity(),errorMessage.msg);
						}
					   return true;
					}
  });
	}
	/**
	 * Reads and writes `wal` from the enclosing fragment, so it must only be created once `wal` is
	 * set, as `getMaterialList` does.
	 */
	public class MaterAdapter extends BaseAdapter{
		Activity context;
		
		private TextView orderID;
		private TextView applyTime;
		private TextView applyStatus;
		private TextView applyID;
		public MaterAdapter(Activity context) {
			this.context=context;
		}
		@Override
		public int getCount() {
		
			return wal.size();
		}

		@Override
		public Object getItem(int position) {
			
			return wal.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and `convertView` is ignored. Each row's
			// checkbox, count and background are rebuilt from its `wal` item, so the model is the
			// only state that persists while scrolling.
			View view = context.getLayoutInflater().inflate(R.layout.fragment_material_applylist_item, null);
			final LinearLayout apply_main=(LinearLayout) view.findViewById(R.id.apply_main);
			final RelativeLayout apply_second=(RelativeLayout) view.findViewById(R.id.apply_second);
			final CheckBox mater_check=(CheckBox) view.findViewById(R.id.mater_check);
			final EditText mater_num=(EditText) view.findViewById(R.id.mater_num);
			TextView mater_title=(TextView) view.findViewById(R.id.mater_title);
			mater_num.setText(wal.get(position).num+"");
			mater_title.setText(wal.get(position).anam);
			mater_check.setChecked(wal.get(position).isSelected);
			if(wal.get(position).isSelected){
				apply_second.setBackgroundColor(context.getResources().getColor(R.color.apply4));
				apply_main.setBackgroundColor(context.getResources().getColor(R.color.apply4));
			}else{
				apply_main.setBackgroundColor(Color.WHITE);
				apply_second.setBackgroundColor(Color.WHITE);
			}
			// Flips the model flag on each click and recolours the row to match; the count is left
			// as it is.
			mater_check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					wal.get(position).isSelected=!wal.get(position).isSelected;
					
					if(!wal.get(position).isSelected){
						new ShowTools().toastBottom("不申请此物料");
						apply_main.setBackgroundColor(Color.WHITE);
						apply_second.setBackgroundColor(Color.WHITE);	
					}else{
						apply_second.setBackgroundColor(context.getResources().getColor(R.color.apply4));
						apply_main.setBackgroundColor(context.getResources().getColor(R.color.apply4));
					}
				}
			});
			
			// This watcher is attached after the count is filled in, so setting the starting text
			// does not trigger it.
			mater_num.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(s==null){
						mater_check.setChecked(false);
						wal.get(position).isSelected=false;
						wal.get(position).num=0;
						apply_main.setBackgroundColor(Color.WHITE);
						apply_second.setBackgroundColor(Color.WHITE);
						return;
					}
					// Clearing the field deselects the row and stores a count of 0.
					if(s.toString().equals("")){
						mater_check.setChecked(false);
						wal.get(position).isSelected=false;
						wal.get(position).num=0;
						apply_main.setBackgroundColor(Color.WHITE);
						apply_second.setBackgroundColor(Color.WHITE);
						return;
					}
					// Counts above 9999999 reset the row. The `setText("0")` call below fires this
					// watcher again with "0", which takes the count-0 branch.
					if(Integer.parseInt(s.toString())>9999999){
						mater_check.setChecked(false);
						wal.get(position).isSelected=false;
						apply_main.setBackgroundColor(Color.WHITE);
						apply_second.setBackgroundColor(Color.WHITE);
						mater_num.setText("0");
						wal.get(position).num=0;
						ToastUtils.showShort(getActivity(),"商品数量不能超过9999999");
						return;
					}
					// A positive count selects the item automatically. A count of 0 leaves the
					// selection flag as it is and stores 0.
					if(Integer.parseInt(s.toString())>0){
						wal.get(position).isSelected=true;
						mater_check.setChecked(true);
						wal.get(position).num=Integer.parseInt(s.toString());
						apply_second.setBackgroundColor(context.getResources().getColor(R.color.apply4));
						apply_main.setBackgroundColor(context.getResources().getColor(R.color.apply4));
					}else{
						wal.get(position).num=0;
					}
                     System.out.println(Integer.parseInt(s.toString())+"=============");
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			// Gaining focus on a field showing "0" empties it, which runs the watcher's empty-text
			// case, so the row is deselected and its count stored as 0. Losing focus on an empty
			// field puts "0" back.
			mater_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						if(((EditText) v).getText().toString().equals("0")){
							((EditText) v).setText("");
						}
					}else{
						if(((EditText) v).getText().toString().equals("")){
							((EditText) v).setText("0");
						}
					}
					
				}
			});
			
			return view;
		}
		
	}
}
