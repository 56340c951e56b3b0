/*
 * Lets the user assign an order to a station by hand, picking a county, then a street if the
 * county has any, then a station, and then submitting, or else marks the order as an exception.
 * The SortManual constructor seeds province, city, order id and the county list. The selection
 * menus get the private handler, whose messages store each pick, clear the levels below it and
 * request the next level's data. Submit stays grey and unclickable until a station is picked, and
 * both server replies report to the caller's handler and close the dialog.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.data.GsonRequest;
import com.jd.mrd.jingming.data.HttpSetting;
import com.jd.mrd.jingming.data.ServiceProtocol;
import com.jd.mrd.jingming.http.RequestManager;
import com.jd.mrd.jingming.model.Area;
import com.jd.mrd.jingming.model.JsonBean;
import com.jd.mrd.jingming.model.JsonWriter;
import com.jd.mrd.jingming.model.SortManual;
import com.jd.mrd.jingming.model.Station;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleManualSortDialog extends Dialog {

	/**
	 * Message codes the handler reacts to: 3 for a county pick, 4 for a street pick and 5 for a
	 * station pick, each carrying the chosen object in the message bundle.
	 */
	private static final int MES_GETBASE_ADDRESS_COUNTY = 3;
	private static final int MES_GETBASE_ADDRESS_TOWN = 4;
	private static final int MES_GETBASE_STATION = 5;
	/**
	 * The what value sent to handlerBack after a successful submit; a failed reply sends a plain
	 * Message whose what stays 0, so the caller can tell the two apart.
	 */
	private static final int SUBMIT_SUCCEESS = 1;
	/**
	 * Server success code, compared as a string against the code in each reply.
	 */
	private static final String SUCCEESS = "0";
	private  static final String EMPTY_STRING = "";
	// view
	private TextView orderIdTv;
	private Button regionIdBtn, streetIdBtn, stationIdBtn, cancelBtn,changeExceptionBtn, submitBtn;
	private ListView listView;
	private PopupWindow popupWindow;

	// data
	private String stationNo;
	/**
	 * Address ids are kept as strings: province and city come from SortManual through toString,
	 * while county and town come from picked Area ids. Town stays null when the county has no
	 * street level.
	 */
	private String town;
	private String county;
	private String city;
	private String province;
	private String orderId;
	/**
	 * Area level of the most recently picked area, sent as areaLevel when asking for the areas
	 * under a county.
	 */
	private int level;
	private List<Station> stationList;
	private List<Area> streetList;
	private List<Area> regionList;

	private Context context;

	/**
	 * Caller's handler for submit results; only the four-argument constructor sets it and the
	 * address data.
	 */
	private Handler handlerBack;

	public HandleManualSortDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Calls toString on the province and city ids, so SortManual must carry non-null ids for both.
	 */
	public HandleManualSortDialog(Context context, int theme,SortManual sortManual,Handler handler) {
		super(context, theme);
		this.context = context;
		this.handlerBack = handler;
		regionList = sortManual.getCountyList();
		province = sortManual.getProvinceId().toString();
		city = sortManual.getCityId().toString();
		orderId = sortManual.getOrderId();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_handle_manual_sort_layout);
		findViews();
		initViews();
	}

	private void findViews() {
		orderIdTv = (TextView) findViewById(R.id.orderId_tv);
		regionIdBtn = (Button) findViewById(R.id.region_id_btn);
		streetIdBtn = (Button) findViewById(R.id.street_id_btn);
		stationIdBtn = (Button) findViewById(R.id.station_id_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		changeExceptionBtn =  (Button) findViewById(R.id.change_exception_btn);
		submitBtn = (Button) findViewById(R.id.submit_btn);

	}

	private void initViews() {
		orderIdTv.setText(orderId);
		// The street button starts visible; a county reply with no streets hides it, and the next
		// county pick shows it again.
		streetIdBtn.setVisibility(View.VISIBLE);
		// Submit starts grey and unclickable; only a station pick in the handler turns it teal and
		// clickable.
		submitBtn.setTextColor(0xffd5d5d5);
		submitBtn.setClickable(false);

		regionIdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The county list comes from the constructor; if it is null or empty, tapping does
				// nothing.
				if (regionList == null || regionList.size() == 0) {
					return;
				}
				// Passes the list, the menu title and the current county id; the pick comes back
				// through the handler as MES_GETBASE_ADDRESS_COUNTY.
				createAddrMenuDialog(regionList, "选择区", county);

			}
		});

		streetIdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (streetList == null || streetList.size() == 0) {
					return;
				}
				createAddrMenuDialog(streetList, "选择街道", town);

			}
		});

		stationIdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stationList == null || stationList.size() == 0) {
					return;
				}
				createStationNameMenuDialog(stationList, stationNo);

			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HandleManualSortDialog.this.cancel();
			}
		});

		// Reports the order as an exception with only the order id and orderSource 4. The reply
		// goes through the same listener as submit, so success shows a toast, notifies the caller
		// and closes the dialog.
		changeExceptionBtn
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("orderId",orderId);
							jsonObject.put("orderSource",4);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HttpSetting httpSettin = ServiceProtocol.getHttpSetting(jsonObject,
								"presorting/changeException");
						RequestManager.addRequest(
								new GsonRequest<JsonWriter>(httpSettin.creatFinalUrl(),
										JsonWriter.class, responseSubmitListener(),
										errorListener()), this);
					}

				});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (regionIdBtn == null || "".equals(regionIdBtn)) {
					Toast.makeText(context, "请选择区", Toast.LENGTH_SHORT).show();
					return;
				}
				// A station is required. Town may be null when the county has no streets;
				// org.json's put with a null value removes the key, so townId is then left out of
				// the request.
				if (stationNo == null || "".equals(stationNo)) {
					Toast.makeText(context, "请选择门店", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("orderId",orderId);
					jsonObject.put("provinceId",province);
					jsonObject.put("cityId",city);
					jsonObject.put("countyId",county);
					jsonObject.put("townId",town);
					jsonObject.put("stationNo",stationNo);
					jsonObject.put("orderSource",4);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpSetting httpSettin = ServiceProtocol.getHttpSetting(jsonObject,
						"presorting/submitPresorting");
				RequestManager.addRequest(
						new GsonRequest<JsonWriter>(httpSettin.creatFinalUrl(),
								JsonWriter.class, responseSubmitListener(),
								errorListener()), this);
				
			}
		});
	}

	private Response.Listener<JsonWriter> responseSubmitListener() {
		return new Response.Listener<JsonWriter>() {

			@Override
			public void onResponse(JsonWriter response) {
				if (SUCCEESS.equals(response.getCode())) {
					Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
					Message msg = new Message();
					msg.what = SUBMIT_SUCCEESS;
					handlerBack.sendMessage(msg);
					HandleManualSortDialog.this.cancel();
				} else {
					Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
					HandleManualSortDialog.this.cancel();
					Message msg = new Message();
					handlerBack.sendMessage(msg);
				}

			}
		};
	}

	private Response.Listener<JsonObject> responseCountyPresortingCountListListener() {
		return new Response.Listener<JsonObject>() {

			@Override
			public void onResponse(JsonObject response) {
				Gson gson = new Gson();
				// A TypeToken is needed because JsonBean is generic; the plain class would lose
				// the Area element type.
				Type type = new TypeToken<JsonBean<Area>>() {
				}.getType();
				JsonBean<Area> jsonBean = gson.fromJson(response, type);
				if (SUCCEESS.equals(jsonBean.getCode())) {
					streetList = jsonBean.getResult();
					// A county with no streets skips that level: the street button is hidden, town
					// is cleared and stations are fetched for province, city and county alone.
					// When streets exist, nothing more happens until the user picks one.
					if (streetList == null || streetList.size() == 0) {
						streetIdBtn.setVisibility(View.GONE);
						town = null;
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("province",province);
							jsonObject.put("city",city);
							jsonObject.put("county",county);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						HttpSetting httpSettin = ServiceProtocol.getHttpSetting(jsonObject,
								"station/getByAddr");
						RequestManager.addRequest(
								new GsonRequest<JsonObject>(httpSettin.creatFinalUrl(),
										JsonObject.class, responseTownPresortingCountListListener(),
										errorListener()), this);

					}
				} else {
					Toast.makeText(context, jsonBean.getMsg(), Toast.LENGTH_SHORT).show();

				}

			}
		};
	}

	private Response.Listener<JsonObject> responseTownPresortingCountListListener() {
		return new Response.Listener<JsonObject>() {

			@Override
			public void onResponse(JsonObject response) {
				Gson gson = new Gson();
				Type type = new TypeToken<JsonBean<Station>>() {
				}.getType();
				JsonBean<Station> jsonBean = gson.fromJson(response, type);
				// Station lists can come from this reply for either a county or a street; the
				// latest reply replaces the list.
				if (SUCCEESS.equals(jsonBean.getCode())) {
					stationList = jsonBean.getResult();
					if (stationList == null || stationList.size() == 0) {
						// An empty list only shows a toast; the station button then does nothing
						// because of its empty-list check.
						Toast.makeText(context, "该地址下无门店", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, jsonBean.getMsg(), Toast.LENGTH_SHORT).show();

				}

			}
		};
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Every request in the dialog shares this error toast, and no selection state
				// changes on failure.
				Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show();

			}
		};
	}

	/**
	 * Opens the area menu offset 10 pixels from the window origin and hands it the private handler
	 * so the pick is posted back. The id is the current selection for that level, or null if none
	 * is made yet.
	 */
	private void createAddrMenuDialog(List<Area> areaList,String str,String id) {
		SortSelectMenuDialog dialog = new SortSelectMenuDialog(context,
				R.style.sort_select_item, handler,areaList,str,id);
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.y = 10;
		lp.x = 10;
		window.setAttributes(lp);
		dialog.show();
	}

	private void createStationNameMenuDialog(List<Station> stationList,String stationNo) {
		SortSelectStationMenuDialog dialog = new SortSelectStationMenuDialog(
				context, R.style.sort_select_item,handler, stationList,stationNo);
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.y = 10;
		lp.x = 10;
		window.setAttributes(lp);
		dialog.show();

	}

	/**
	 * The handler is created with the dialog, so it is bound to the looper of the thread that
	 * builds the dialog, and every pick is handled there.
	 */
	private Handler handler =  new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			// A station pick stores its number and is the only path that enables submit.
			case MES_GETBASE_STATION:
				Station station = (Station) bundle.getSerializable("station");
				stationIdBtn.setText(station.getStationName());
				stationNo = station.getStationNo();
				submitBtn.setTextColor(0xff2d989e);
				submitBtn.setClickable(true);
				break;

                // A county pick first clears the street and station text, ids and lists so that
                // nothing from the previous county can be submitted. It then shows the street
                // button again and asks presorting/getBaseAddress for the areas whose parent is
                // the new county.
                case MES_GETBASE_ADDRESS_COUNTY:
                    streetIdBtn.setText(null);
                    stationIdBtn.setText(null);
                    streetIdBtn.setHint("请选择街道...");
                    stationIdBtn.setHint("请选择门店...");
                    town = null;
                    stationNo = null;
                    streetList = null;
                    stationList = null;
                    streetIdBtn.setVisibility(View.VISIBLE);
                    Area countyArea = (Area) bundle
                            .getSerializable("area");
                    regionIdBtn.setText(countyArea.getAreaName());
                    level = countyArea.getAreaLevel();
                    county = countyArea.getAreaId();

                    JSONObject jsonCounty = new JSONObject();
                    try {
                        jsonCounty.put("areaLevel", level);
                        jsonCounty.put("parentId", county);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpSetting httpSettingCounty = ServiceProtocol
                            .getHttpSetting(jsonCounty, "presorting/getBaseAddress");
                    RequestManager.addRequest(new GsonRequest<JsonObject>(
                            httpSettingCounty.creatFinalUrl(), JsonObject.class,
                            responseCountyPresortingCountListListener(), errorListener()),
                            this);

                    break;
				// A street pick clears only the station choice, keeps the county, and asks
				// station/getByAddr for stations at the full address including the town.
				case MES_GETBASE_ADDRESS_TOWN:
                    stationIdBtn.setText(null);
                    stationIdBtn.setHint("请选择门店...");
                    stationNo = null;
                    stationList = null;
					Area townArea = (Area) bundle
							.getSerializable("area");
					streetIdBtn.setText(townArea.getAreaName());
					level = townArea.getAreaLevel();
                    town = townArea.getAreaId();

					JSONObject jsonTown = new JSONObject();
					try {
						jsonTown.put("province", province);
						jsonTown.put("city", city);
						jsonTown.put("county", county);
                        jsonTown.put("town", town);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpSetting httpSettingTown = ServiceProtocol
							.getHttpSetting(jsonTown, "station/getByAddr");
					RequestManager.addRequest(new GsonRequest<JsonObject>(
							httpSettingTown.creatFinalUrl(), JsonObject.class,
							responseTownPresortingCountListListener(), errorListener()),
							this);

				break;

			default:
				break;
			}
		}
		
	};

}
