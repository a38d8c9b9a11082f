/*
 * Shows the detail screen for one car. On first view creation it reads a required carId argument,
 * fetches that car through CarWebRequest.getCarInfo, and rebuilds three sections (car, drivers,
 * route) inside linearLayout1 from the result. mCarInfo is the state that the click handlers and
 * the title bar read, and doQuery clears it before each request. Plate, driver and route screens
 * are started for a result, and a RESULT_OK reply triggers a fresh query; a driver change also
 * posts a CarStateChangeEvent. The title-bar delete action asks for confirmation and, on success,
 * finishes the host activity with RESULT_OK.
 */
package com.welvivik.motorcade.modules.cars;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.entity.CarInfo;
import com.welvivik.motorcade.modules.cars.events.CarStateChangeEvent;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.modules.drivers.SelectDriverActivity;
import com.welvivik.motorcade.modules.monitoring.MonitorMapActivity;
import com.welvivik.motorcade.modules.monitoring.MonitorStatusListActivity;
import com.welvivik.motorcade.modules.monitoring.MonitorTrackActivity;
import com.welvivik.motorcade.modules.routes.SelectRouteActivity;
import com.welvivik.motorcade.utils.ErrorViewHelper;
import com.welvivik.motorcade.utils.PhoneNumberFormat;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.section.OnSectionListItemListener;
import com.welvivik.motorcade.widget.section.SectionItemView;
import com.welvivik.motorcade.widget.section.SectionItemView_Button;
import com.welvivik.motorcade.widget.section.SectionItemView_TextAndImage;
import com.welvivik.motorcade.widget.section.SectionView;
import com.welvivik.motorcade.widget.section.SectionView2;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

/**
 * 车辆详情
 * 
 */
public class MyCarDetailFragment extends TitlebarFragment {
	/**
	 * Cached root view: onCreateView inflates, reads arguments and queries only while this is
	 * null, so a later onCreateView returns the same content without refetching.
	 */
	private View rootView;
	private String carId;
	/**
	 * Null until a query succeeds, and set back to null at the start of every doQuery, so handlers
	 * that check it do nothing while a reload is pending.
	 */
	private CarInfo mCarInfo;
	private LayoutInflater mLayoutInflater;
	private ViewGroup linearLayout1;
	private CustomDialog customDialog;
	private ProgressDialogIndicator mProgressDialogIndicator;
	private SectionItemView_Button driverItem_main;
	private SectionItemView_Button driverItem_sub;
	private SectionItemView sectionItemView_route;
	/**
	 * Request codes let onActivityResult tell apart which started screen replied. Each value must
	 * stay distinct from the others.
	 */
	public static final int REQUEST_CODE_MODIFY_CAR_NUMBER = 1;

	// 更换主/副驾驶
	private static final int REQUEST_CODE_MODIFY_DRIVER_MAIN = 2;
	private static final int REQUEST_CODE_MODIFY_DRIVER_SUB = 3;
	private static final int REQUEST_CODE_MODIFY_ROUTE_LINE = 4;

	/**
	 * Reads the phone number from the item's tag. A null tag becomes a null number, which
	 * showDialog_Dial ignores because it only acts on non-empty text.
	 */
	private SectionView.OnItemClick mOnItemClick_chezhu = new SectionView.OnItemClick() {
		@Override
		public void onItemClick(SectionView.SectionItem sectionListItem) {
			String phone = sectionListItem.tag == null ? null : sectionListItem.tag.toString();
			showDialog_Dial(phone);
		}
	};

	/**
	 * Opens the route screen with the item's tag as "route_id". Nothing happens when the item or
	 * its tag is null.
	 */
	private SectionView.OnItemClick mOnItemClick_road = new SectionView.OnItemClick() {
		@Override
		public void onItemClick(SectionView.SectionItem sectionListItem) {
			if (sectionListItem != null && sectionListItem.tag != null) {
				String roadId = sectionListItem.tag.toString();
				startActivity(new Intent(getContext(), FlagRouteActivity.class).putExtra("route_id", roadId));
			}
		}
	};

	/**
	 * Dispatches on the row title text, so each title here must match the title passed to
	 * addTextImageItem in showDetailView exactly. Unmatched titles and clicks while mCarInfo is
	 * null do nothing. Only the plate-number screen is started for a result, so only a plate
	 * change reloads this screen.
	 */
	private OnSectionListItemListener mOnSectionListItemListener_car_info = new OnSectionListItemListener() {
		@Override
		public void onClick(String itemTitle, SectionItemView sectionListItemView) {
			if (mCarInfo != null) {
				if ("车牌号".equals(itemTitle)) {
					startActivityForResult(
							new Intent(getActivity(), MyCarModifyCarNumberActivity.class).putExtra("car_id", carId).putExtra(
									"car_code", mCarInfo.carCode), REQUEST_CODE_MODIFY_CAR_NUMBER);
				} else if ("车辆参数".equals(itemTitle)) {
					startActivity(new Intent(getActivity(), MyCarSpecificationActivity.class)
							.putExtra("car_id", carId).putExtra("car_code", mCarInfo.carCode));
				} else if ("车辆速度".equals(itemTitle)) {
					startActivity(new Intent(getActivity(), MonitorMapActivity.class).putExtra("carId", carId).putExtra(
							"carCode", mCarInfo.carCode));
					if (getActivity() != null) {
						UmengAgent.onEvent(getActivity(), "cheliang_xiangqing_jiankong");
					}
				} else if ("轨迹回放".equals(itemTitle)) {
					startActivity(new Intent(getActivity(), MonitorTrackActivity.class).putExtra("carId", carId).putExtra(
							"carNumber", mCarInfo.carCode));
					UmengAgent.onEvent(getActivity(), "cheliang_xiangqing_guiji");
				} else if ("报警通知".equals(itemTitle)) {
					startActivity(new Intent(getActivity(), MonitorStatusListActivity.class).putExtra("carId", carId).putExtra(
							"carNumber", mCarInfo.carCode));
				}
			}
		}
	};

	/**
	 * Opens route selection with the current routeId. A RESULT_OK reply with data comes back under
	 * REQUEST_CODE_MODIFY_ROUTE_LINE and reloads the car. It reads mCarInfo, which showDetailView
	 * has set before it adds the route row.
	 */
	private OnSectionListItemListener mOnSectionListItemListener_line = new OnSectionListItemListener() {

		@Override
		public void onClick(String itemTitle, SectionItemView sectionListItemView) {
			startActivityForResult(
					new Intent(getContext(), SelectRouteActivity.class).putExtra("routeId", mCarInfo.routeId).putExtra(
							"carId", carId), REQUEST_CODE_MODIFY_ROUTE_LINE);
		}
	};

	/**
	 * Returns 0 for a null or empty number and the phone icon otherwise. showDriverInfo treats 0
	 * as "no driver bound".
	 */
	private static int getPhoneIcon(String phonne) {
		if (TextUtils.isEmpty(phonne))
			return 0;
		else
			return R.drawable.ic_phone1;
	}

	/**
	 * Caps a name at 7 characters plus "...". For example, "ABCDEFGHIJ" (10 chars) becomes
	 * "ABCDEFG..." and a 7-char name is kept as is. A null or empty name becomes "无".
	 */
	private static String getNameString(String name) {
		if (!TextUtils.isEmpty(name)) {
			if (name.length() > 7) {
				name = String.format("%s...", name.substring(0, 7));
			}
		} else {
			name = "无";
		}
		return name;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		// Missing or empty carId throws NullPointerException here, so the fragment cannot be shown
		// without a usable carId argument. The layout is inflated with a null parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mycar_detail_fragment, null);
			linearLayout1 = (ViewGroup) rootView.findViewById(R.id.linearLayout1);
			mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
			if (getArguments() != null && getArguments().containsKey("carId")) {
				carId = getArguments().getString("carId");
			} else {
				throw new NullPointerException("缺少必须的参数");
			}
			if (TextUtils.isEmpty(carId)) {
				throw new NullPointerException("缺少必须的参数");
			}

			doQuery();

			UmengAgent.onEvent(getActivity(), "cheliang_xiangqing");

		}
		return rootView;
	}

	/**
	 * With no car loaded, the right button is cleared (icon 0, no listener). Otherwise a delete
	 * icon opens a confirm dialog that calls deleteCar. It is only called from a successful query.
	 */
	private void initTitleRightButton() {
		if (mCarInfo == null) {
			getTitlebar().setRightImageButton(0, null);
		} else {
			getTitlebar().setRightImageButton(R.drawable.ic_delete2, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mCarInfo != null) {
						AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(String.format("确定要删除车辆%s吗", mCarInfo.carCode))
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Passes the fragment's carId field. deleteCar's carId
										// parameter shadows that field inside deleteCar.
										deleteCar(carId, mCarInfo.carCode);
									}
								}).setNegativeButton("取消", null).create();
						alertDialog.show();
					}
				}
			});
		}
	}

	/**
	 * On success it acts only while the host activity exists and is not finishing. It alerts, logs
	 * the event, then sets RESULT_OK before finish so the caller learns the car was removed.
	 */
	private void deleteCar(String carId, String carCode) {
		CarWebRequest.removeCar(getContext(), carId, mProgressDialogIndicator, new CommonCallback<String>() {

			@Override
			public void onSuccess(String messsageBodyObject, CommonMessage messageObject, String allResponseString) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					alert("操作成功");
					UmengAgent.onEvent(getActivity(), "cheliang_xiangqing_shanchu");
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
			}
		});
	}

	/**
	 * mCarInfo is cleared before the request so that, if the request fails, the title bar and
	 * click handlers do not act on stale data. The request is skipped entirely when carId is
	 * empty.
	 */
	private void doQuery() {
		mCarInfo = null;
		if (!TextUtils.isEmpty(carId)) {
			CarWebRequest.getCarInfo(getActivity(), carId, mProgressDialogIndicator, new CommonCallback<CarInfo>() {
				@Override
				public void onSuccess(CarInfo messsageBodyObject, CommonMessage messageObject, String allResponseString) {
					// A response that arrives after the fragment is detached is dropped.
					if (getActivity() != null) {
						mCarInfo = messsageBodyObject;
						initTitleRightButton();
						showDetailView();
					}
				}

				@Override
				public boolean onFailure(int errorCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
					// Replaces the content with an error view whose click reruns doQuery, then
					// returns the parent callback's result so its default failure handling still
					// runs.
					showErrorView(errorCode);
					return super.onFailure(errorCode, exception, responseMessage, allResponseString);
				}
			});
		}
	}

	private void showErrorView(int errorCode) {
		ErrorViewHelper.showErrorView(errorCode, MyCarDetailFragment.this, linearLayout1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doQuery();
			}
		});
	}

	/**
	 * Does nothing when mCarInfo is null. removeAllViews first makes each successful query replace
	 * the sections instead of appending a second copy. Sections are added in order: car, drivers,
	 * route.
	 */
	private void showDetailView() {
		if (mCarInfo != null) {
			linearLayout1.removeAllViews();
			// 车辆
			{
				SectionView2 sectionView_chezhu = new SectionView2(getContext(), "车辆详情");
				// The plate row gets an arrow and the click listener only when canModifyCarCode
				// equals "1". In every other case it is plain text with no listener.
				boolean canModifyPhone = "1".equals(mCarInfo.canModifyCarCode);
				if (canModifyPhone) {
					SectionItemView_TextAndImage sectionItem_phone_chezhu = sectionView_chezhu.getListView().addTextImageItem("车牌号", mCarInfo.carCode,
							canModifyPhone ? R.drawable.more : 0, mOnSectionListItemListener_car_info, null);
					sectionItem_phone_chezhu.getRightTextView().setTextColor(getResources().getColor(R.color.hightlight2));
				} else {
					SectionItemView_TextAndImage sectionItem_phone_chezhu = sectionView_chezhu.getListView().addTextImageItem("车牌号", mCarInfo.carCode, 0,
							null, null);
					sectionItem_phone_chezhu.getRightTextView().setTextColor(getResources().getColor(R.color.hightlight2));
				}
				sectionView_chezhu.getListView().addTextImageItem("车辆参数", "", R.drawable.more, mOnSectionListItemListener_car_info, null);
				// Speed is shown with a "km/h" suffix appended, e.g. speed 60 shows "60km/h".
				SectionItemView_TextAndImage itemSpeed = sectionView_chezhu.getListView().addTextImageItem("车辆速度", mCarInfo.speed + "km/h",
						R.drawable.more, mOnSectionListItemListener_car_info, null);
				itemSpeed.getRightTextView().setTextColor(getResources().getColor(R.color.hightlight1));

				sectionView_chezhu.getListView().addTextImageItem("轨迹回放", "", R.drawable.more, mOnSectionListItemListener_car_info, null);
				sectionView_chezhu.getListView().addTextImageItem("报警通知", "", R.drawable.more, mOnSectionListItemListener_car_info, null);
				linearLayout1.addView(sectionView_chezhu);
			}
			// 司机
			linearLayout1.addView(getDriverSeciontView());

			// 路线
			{
				SectionView2 sectionView_line = new SectionView2(getContext(), "行驶路线");
				SectionItemView_Button sectionItem_line1 = new SectionItemView_Button(getContext());
				// An empty or null routeInfo switches the button to "绑定路线" and the row title to
				// "未绑定路线". Otherwise the button reads "更换路线" and the title is the route text.
				sectionItem_line1.setButtonText(TextUtils.isEmpty(mCarInfo.routeInfo) ? "绑定路线" : "更换路线");
				sectionItemView_route = sectionView_line.getListView().addItemView(
						TextUtils.isEmpty(mCarInfo.routeInfo) ? "未绑定路线" : mCarInfo.routeInfo, sectionItem_line1, mOnSectionListItemListener_line, null);
				linearLayout1.addView(sectionView_line);
			}
		}
	}

	/**
	 * A plate change reloads on RESULT_OK even with null data. Driver and route results need both
	 * RESULT_OK and non-null data. Anything else goes to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_MODIFY_CAR_NUMBER && resultCode == Activity.RESULT_OK) {
			doQuery();
		} else if ((requestCode == REQUEST_CODE_MODIFY_DRIVER_MAIN || requestCode == REQUEST_CODE_MODIFY_DRIVER_SUB) && resultCode == Activity.RESULT_OK
				&& data != null) {
			EventBusManager.post(new CarStateChangeEvent());
			doQuery();
		} else if (requestCode == REQUEST_CODE_MODIFY_ROUTE_LINE && resultCode == Activity.RESULT_OK && data != null) {
			doQuery();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Empty numbers are ignored and invalid ones get an alert. Any previous dialog is released
	 * before a new one is made, so at most one is held. The confirm action uses ACTION_CALL, which
	 * dials directly and requires the CALL_PHONE permission. "%S" upper-cases the text, which
	 * leaves digits unchanged.
	 */
	private void showDialog_Dial(final String phoneNumber) {
		if (!TextUtils.isEmpty(phoneNumber)) {
			boolean isok = PhoneNumberFormat.isValidPhoneNumber(phoneNumber);
			if (!isok) {
				alert("电话号码格式不合法");
			} else {
				if (customDialog != null) {
					customDialog.release();
				}
				customDialog = new CustomDialog(getActivity(), "", String.format("确定要拨打电话%s吗?", phoneNumber), "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
					@Override
					public void dialogPositiveListener() {
						Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse(String.format("tel:%S", phoneNumber)));
						startActivity(phoneIntent);
					}

					@Override
					public void dialogNegativeListener() {

					}
				}).showDialog();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the dial dialog and the progress indicator so neither outlives the screen. A
		// request finishing later still runs its callback.
		if (customDialog != null) {
			customDialog.release();
			customDialog = null;
		}
		if (mProgressDialogIndicator != null) // 关闭该界面时关闭环型进度度框
		{
			mProgressDialogIndicator.release();
		}
		super.onDestroy();
	}

	// ___________________________________司机部分________________________________________________________________________________________________________
	public View getDriverSeciontView() {
		// Builds the main and sub driver rows from mCarInfo, which must be non-null here. Tapping
		// a row's text2 opens driver selection with that driver's current id, name and phone,
		// under its own request code.
		SectionView2 sectionView = new SectionView2(getContext(), "驾驶司机");
		driverItem_main = createDriverSeciontViewItem(mCarInfo.mainDriver, mCarInfo.mainDriverPhoneNum);
		driverItem_main.getTextview2().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivityForResult(
						new Intent(getContext(), SelectDriverActivity.class).putExtra("driverType", SelectDriverActivity.KEY_DRIVER_TYPE_MAIN)
								.putExtra("carId", carId).putExtra("driverId", mCarInfo.mainDriverId)
								.putExtra("driverName", mCarInfo.mainDriver).putExtra("driverPhone", mCarInfo.mainDriverPhoneNum),
						REQUEST_CODE_MODIFY_DRIVER_MAIN);

			}
		});
		sectionView.getListView().addItemView("主驾驶", driverItem_main, null, null);

		driverItem_sub = createDriverSeciontViewItem(mCarInfo.subDriver, mCarInfo.subDriverPhoneNum);
		driverItem_sub.getTextview2().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivityForResult(
						new Intent(getContext(), SelectDriverActivity.class).putExtra("driverType", SelectDriverActivity.KEY_DRIVER_TYPE_SUB)
								.putExtra("carId", carId).putExtra("driverId", mCarInfo.subDriverId)
								.putExtra("driverName", mCarInfo.subDriver).putExtra("driverPhone", mCarInfo.subDriverPhoneNum),
						REQUEST_CODE_MODIFY_DRIVER_SUB);
			}
		});
		sectionView.getListView().addItemView("副驾驶", driverItem_sub, null, null);

		return sectionView;
	}

	/**
	 * Same truncation as getNameString but capped at 6 characters, e.g. "ABCDEFGH" becomes
	 * "ABCDEF...", and null or empty becomes "无".
	 */
	public String getStrMaxLength(String name) {
		if (!TextUtils.isEmpty(name)) {
			if (name.length() > 6) {
				name = String.format("%s...", name.substring(0, 6));
			}
		} else {
			name = "无";
		}
		return name;
	}

	public SectionItemView_Button createDriverSeciontViewItem(String driver_name, String phonNumber) {
		// The phone icon is set before showDriverInfo, which may then hide it when no number
		// exists.
		final SectionItemView_Button driverItem = new SectionItemView_Button(getContext());
		driverItem.setImageResouceID(R.drawable.ic_phone1);
		showDriverInfo(driverItem, driver_name, phonNumber);
		return driverItem;
	}

	/**
	 * Whether a driver counts as bound is judged by the phone number alone, not the name. Without
	 * a number the icon is hidden and the button reads "绑定司机". The number is stored as the icon's
	 * tag, and the click handler reads it back to dial, ignoring a null tag.
	 */
	public void showDriverInfo(SectionItemView_Button driverItem, String driver_name, String phonNumber) {
		if (driverItem != null) {
			driverItem.setText1(getNameString(driver_name));
			if (MyCarDetailFragment.getPhoneIcon(phonNumber) == 0) {
				driverItem.getImageview1().setVisibility(View.GONE);
				driverItem.setButtonText("绑定司机");
			} else {
				driverItem.getImageview1().setVisibility(View.VISIBLE);
				driverItem.setButtonText("更换司机");
			}
			driverItem.getImageview1().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						String phone = v.getTag().toString();
						showDialog_Dial(phone);
					}
				}
			});
			driverItem.getImageview1().setTag(phonNumber);
		}
	}
}
