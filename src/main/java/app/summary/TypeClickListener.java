package app.summary;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.R;

import app.model.SmsRecord;
import app.ui.ItemClickListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bet-type button of the filtered summary (ReportUtils.initLayoutFilter): offers the bet types
 * of the summary built last (ReportUtils.jsonData) and redraws the summary for the chosen type, or
 * for all of them.
 */
public class TypeClickListener implements View.OnClickListener {
    private final Activity context;
    private final TextView btnLoaiDanh;
    private final int region;
    private final LinearLayout layoutMain;
    private final LinearLayout layoutCacLoai;
    private final LayoutInflater inflater;
    private final TextView tvTienDanhChuaCKTongAll;
    private final TextView tvTienDanhCKTongAll;
    private final TextView tvTongTienTraThuongAll;
    private final TextView tvTong;
    private final String selectedDai;

    public TypeClickListener(Activity context, TextView btnLoaiDanh, int region, LinearLayout layoutMain,
                             LinearLayout layoutCacLoai, LayoutInflater inflater, TextView tvTienDanhChuaCKTongAll,
                             TextView tvTienDanhCKTongAll, TextView tvTongTienTraThuongAll, TextView tvTong,
                             String selectedDai) {
        this.context = context;
        this.btnLoaiDanh = btnLoaiDanh;
        this.region = region;
        this.layoutMain = layoutMain;
        this.layoutCacLoai = layoutCacLoai;
        this.inflater = inflater;
        this.tvTienDanhChuaCKTongAll = tvTienDanhChuaCKTongAll;
        this.tvTienDanhCKTongAll = tvTienDanhCKTongAll;
        this.tvTongTienTraThuongAll = tvTongTienTraThuongAll;
        this.tvTong = tvTong;
        this.selectedDai = selectedDai;
    }

    @Override
    public void onClick(View v) {
        // jsonData is read at click time, so the menu lists the types of the latest summary, not
        // those present when the listener was made.
        MenuHelper.getInstance(context).showKeysMenu(btnLoaiDanh, ReportUtils.jsonData, new ItemClickListener() {
            @Override
            public void onItemClick(SmsRecord record) {
                String key = record.getString("id", "");
                JSONObject data = ReportUtils.jsonData;
                // The header ("Tất cả kiểu đánh", id "") shows every type again.
                if (!key.isEmpty()) {
                    // A chosen type gets a new object holding only that entry. jsonData itself is
                    // left whole, so choosing the header can show every type again.
                    data = new JSONObject();
                    try {
                        // If the key is missing or is not an object, this throws and data stays
                        // empty, so the summary is redrawn with no types.
                        data.put(key, ReportUtils.jsonData.getJSONObject(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The button shows the chosen type's name, or the header's name for all types.
                btnLoaiDanh.setText(record.getString("name", ""));
                // The points total lives in the same filter layout as the other totals.
                TextView tvTongDiemTraThuongAll = layoutMain.getRootView().findViewById(R.id.tvTongDiemTraThuongAll);
                ReportUtils.buildSummary(data, region, layoutMain, layoutCacLoai, inflater,
                        tvTienDanhChuaCKTongAll, tvTienDanhCKTongAll, tvTongDiemTraThuongAll,
                        tvTongTienTraThuongAll, tvTong, selectedDai);
            }
        });
    }
}
