package app.summary;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryViews {

	/**
	 * Builds the summary screen for one period: one total row and one detail block per bet key in
	 * the result, with checkboxes that show or hide the blocks. When the result has no keys, a
	 * no-data view is returned instead.
	 */
	public static View createDetailView(final Activity activity, int type, final String giaiMa, final String startTime, final String endTime) {

		LayoutInflater g = LayoutInflater.from(activity);

		View v = g.inflate(R.layout.layout_tonghop_chitiet, null, false);

		final HashMap<String, View> detailViews = new HashMap<String, View>();

		CheckBox cbDauDuoi = v.findViewById(R.id.cbDauDuoi);
		CheckBox cbBao2 = v.findViewById(R.id.cbBao2);
		CheckBox cbDaThang = v.findViewById(R.id.cbDaThang);
		CheckBox cbDaXien = v.findViewById(R.id.cbDaXien);
		CheckBox cbXiuChu = v.findViewById(R.id.cbXiuChu);
		CheckBox cbBao3 = v.findViewById(R.id.cbBao3);
		CheckBox cbDuoi4 = v.findViewById(R.id.cbDuoi4);
		CheckBox cbBao4 = v.findViewById(R.id.cbBao4);

		// Each listener shows or hides every section of its group, keyed as in buildResultData's
		// result. A group with no data has no entry in detailViews and is skipped.
		cbDauDuoi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p1, boolean p2) {
				if (detailViews.containsKey("dau")) {
					detailViews.get("dau").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
				if (detailViews.containsKey("duoi")) {
					detailViews.get("duoi").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
			}
		});
		cbBao2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p1, boolean p2) {
				if (detailViews.containsKey("baolo")) {
					detailViews.get("baolo").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
				if (detailViews.containsKey("baylo")) {
					detailViews.get("baylo").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
				if (detailViews.containsKey("tamlo")) {
					detailViews.get("tamlo").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
			}
		});
		cbDaThang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p1, boolean p2) {
				if (detailViews.containsKey("dathang")) {
					detailViews.get("dathang").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
			}
		});

		cbDaXien.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p1, boolean p2) {
				if (detailViews.containsKey("daxien")) {
					detailViews.get("daxien").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
			}
		});

		cbXiuChu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p1, boolean p2) {
				if (detailViews.containsKey("xiuchudau")) {
					detailViews.get("xiuchudau").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
				if (detailViews.containsKey("xiuchuduoi")) {
					detailViews.get("xiuchuduoi").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
			}
		});

		cbBao3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p1, boolean p2) {
				if (detailViews.containsKey("baolo3")) {
					detailViews.get("baolo3").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
				if (detailViews.containsKey("baylo3")) {
					detailViews.get("baylo3").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
			}
		});

		cbDuoi4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p1, boolean p2) {
				if (detailViews.containsKey("duoi4")) {
					detailViews.get("duoi4").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
			}
		});

		cbBao4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton p1, boolean p2) {
				if (detailViews.containsKey("baolo4")) {
					detailViews.get("baolo4").setVisibility(p2 ? View.VISIBLE : View.GONE);
				}
			}
		});

		final LinearLayout layoutTong = v.findViewById(R.id.layoutTong);
		final LinearLayout layoutChiTiet = v.findViewById(R.id.layoutChiTiet);

		JSONObject result = buildResultData(type, giaiMa, startTime, endTime);

		Iterator<String> keys = result.keys();
		View chiTietV;
		Iterator<String> iterator;
		JSONObject soV;
		String key0, key1;
		int color;
		double mTong, mThang, mBaylo;

		// Both containers are cleared before filling, so only the rows added below are shown.
		layoutTong.removeAllViews();
		layoutChiTiet.removeAllViews();

		while (keys.hasNext()) {
			chiTietV = activity.getLayoutInflater().inflate(R.layout.item_tonghop_chitiet_detail, null, false);
			TextView tvTitle = chiTietV.findViewById(R.id.tvTitle);
			LinearLayout sov = chiTietV.findViewById(R.id.layoutSo);

			key0 = keys.next();
			soV = result.optJSONObject(key0);

			iterator = soV.keys();
			List<JSONObject> j = new ArrayList<JSONObject>();
			JSONObject go;
			while (iterator.hasNext()) {
				key1 = iterator.next();
				go = soV.optJSONObject(key1);
				try {
					// Writes the number key into its own entry so that it stays with the entry
					// after the list is sorted. This changes the object held in result.
					go.put("soDanh", key1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				j.add(go);

			}

			// highest "nhanVe" first
			Collections.sort(j, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject j1, JSONObject j2) {
					double nv1 = j1.optDouble("nhanVe", 0);
					double nv2 = j2.optDouble("nhanVe", 0);
					if (nv1 > nv2) {
						return -1;
					} else if (nv1 < nv2) {
						return 1;
					}
					return 0;
				}
			});
			// The totals and the row counter start again for each bet key, so each total row
			// covers only its own key.
			color = 0;
			mTong = 0;
			mThang = 0;
			mBaylo = 0;
			JSONObject g2;
			int j2;
			double mGoc = 0;
			double mDoan = 0;
			double mTq = 0;
			for (j2 = 0; j2 < j.size(); j2++) {
				g2 = j.get(j2);

				mGoc = g2.optDouble("chuyenDi", 0);
				mTq = g2.optDouble("nhanVe", 0);
				// The difference per row is received minus sent; for example nhanVe 150 and
				// chuyenDi 100 give 50.
				mDoan = mTq - mGoc;

				mTong += mGoc;
				mThang += mTq;
				mBaylo += mDoan;

				sov.addView(createDetailRow(g, g2.optString("soDanh", ""), mTq, mGoc, mDoan, color, g2.optString("dai", ""), g2.optDouble("countThuong", 0)));

				// The row index is passed as color, so the value can differ from row to row within
				// one block.
				color++;
			}
			tvTitle.setText(AppSettings.getBetLabelSms(key0));
			layoutTong.addView(buildTotalRow(g, key0, mThang, mTong, mBaylo));

			layoutChiTiet.addView(chiTietV);

			// The view is stored before the switch below, because setChecked runs the listener at
			// once and the listener only finds views already in this map.
			detailViews.put(key0, chiTietV);

			// setChecked only calls the listener when the state changes, so the first key of a
			// group checks its box and shows the views stored so far; later keys of the same group
			// find the box already checked and rely on their row's own visibility.
			switch (key0) {
				case "dau":
				case "duoi":
					cbDauDuoi.setChecked(true);
					break;
				case "dathang":
					cbDaThang.setChecked(true);
					break;
				case "baolo":
				case "baylo":
				case "tamlo":
					cbBao2.setChecked(true);
					break;
				case "daxien":
					cbDaXien.setChecked(true);
					break;
				case "xiuchudau":
				case "xiuchuduoi":
					cbXiuChu.setChecked(true);
					break;
				case "baolo3":
				case "baylo3":
					cbBao3.setChecked(true);
					break;
				case "duoi4":
					cbDuoi4.setChecked(true);
					break;
				case "baolo4":
					cbBao4.setChecked(true);
					break;
				default:
					break;
			}
		}
		// No total row means the loop never ran, which happens only when the result had no keys.
		if (layoutTong.getChildCount() == 0) {
			v = g.inflate(R.layout.view_nodata, null, false);
			TextView nv = v.findViewById(R.id.viewNodata);
			nv.setText("Hiện chưa có dữ liệu tin nhắn của ngày hôm nay!");
		}
		return v;
	}
}
