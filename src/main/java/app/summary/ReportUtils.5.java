package app.summary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.R;
import app.db.DbSupport;
import app.model.SmsRecord;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {
    private static String mode = "nhan_ve";
    private static JSONArray arrayThutuXoso = new JSONArray();
    static JSONObject ketQuaAllTinNhan = new JSONObject();
    private static ArrayList<SmsRecord> dsDai = new ArrayList<>();
    private static  HashMap<String, Boolean> isThuongDai = new HashMap<>();
    private static  HashMap<String, SmsRecord> datakqxosoTemp = new HashMap<>();///chua ket qua xo so

    public static View initLayoutFilter(Activity context, int region, int mode, String key, String keySelected,
                                final String selectedDai) {
        // All static state is reset on every call, so data from an earlier filter never leaks into
        // this one. It also means that only one summary can be built at a time.
        ReportUtils.mode = "nhan_ve";
        arrayThutuXoso = new JSONArray();
        datakqxosoTemp = new  HashMap<String, SmsRecord>();
        isThuongDai = new HashMap<String, Boolean>();
        dsDai = new ArrayList<SmsRecord>();
        SmsRecord temp = new SmsRecord();
        temp.put("id", "all");
        temp.put("name", "TẤT CẢ");
        // The list always starts with the "all" entry, so the filter offers a "TẤT CẢ" choice even
        // when no station is found.
        dsDai.add(temp);
        LayoutInflater inflater = LayoutInflater.from(context);
        View box01 = inflater.inflate(R.layout.layout_tonghop_filter, null, false);; ////ket qua
        final LinearLayout layoutMain = (LinearLayout) box01.findViewById(R.id.layoutKetQua);
        final LinearLayout layoutCacLoai = (LinearLayout) box01.findViewById(R.id.layoutLoai);
        final TextView tvTienDanhChuaCKTongAll = (TextView) box01.findViewById(R.id.tvTienDanhChuaCKTongAll);
        final TextView tvTienDanhCKTongAll = (TextView) box01.findViewById(R.id.tvTienDanhCKTongAll);
        final TextView tvTongTienTraThuongAll = (TextView) box01.findViewById(R.id.tvTongTienTraThuongAll);
        final TextView tvTongDiemTraThuongAll = (TextView) box01.findViewById(R.id.tvTongDiemTraThuongAll);
        final TextView tvTong = (TextView) box01.findViewById(R.id.tvTong);
        final TextView btnLoaiDanh = (TextView) box01.findViewById(R.id.btnLoaiDanh);

        btnLoaiDanh.setOnClickListener(new TypeClickListener(context, btnLoaiDanh, region, layoutMain,
                layoutCacLoai, inflater, tvTienDanhChuaCKTongAll, tvTienDanhCKTongAll, tvTongTienTraThuongAll,
                tvTong,selectedDai));
        ArrayList<SmsRecord> tinNhan = new ArrayList<>();
        // The query uses the int parameter, while the static string mode is only switched
        // afterwards; mode 4 reads with 3 so that every message is included.
        tinNhan = DbSupport.getProcessedMessagesByDate(key, keySelected, mode == 4 ? 3 : mode);////3 la dam bao lay toan bộ tin nhan
        arrayThutuXoso = buildSummaryByUser(tinNhan, region, selectedDai);
        // Any mode other than 2 or 4 keeps the "nhan_ve" value set at the top of the method.
        if (mode == 2) ReportUtils.mode = "chuyen_di";
        if (mode == 4) ReportUtils.mode = "giu_lai";
        ketQuaAllTinNhan = createData(region, selectedDai, key);

        buildSummary(ketQuaAllTinNhan, region, layoutMain, layoutCacLoai, inflater,
                tvTienDanhChuaCKTongAll, tvTienDanhCKTongAll,tvTongDiemTraThuongAll,
                tvTongTienTraThuongAll, tvTong, selectedDai);
        // When nothing was added to the result layout, a no-data view is returned instead of the
        // filter layout, and its message depends on the mode.
        if(layoutMain.getChildCount() == 0){
            box01 = inflater.inflate(R.layout.view_nodata, null, false);; ////ket qua
            final TextView viewNodaTv =  (TextView) box01.findViewById(R.id.viewNodata);
            viewNodaTv.setText("Hiện chưa có dữ liệu nhận về của ngày hôm nay!");
            if(mode == 2){
                viewNodaTv.setText("Hiện chưa có dữ liệu chuyển đi của ngày hôm nay!");
            }
            if(mode == 4){
                viewNodaTv.setText("Không có dữ liệu giữ lại của ngày hôm nay!");
            }
        }
        return box01;
    }

    public static View buildTypeRow(LayoutInflater inflater, String type,double tienDanhChuaCK,
                                       double tienDanhCK, double diemThuong, double tienTraThuong) {
        View rowView = inflater.inflate(R.layout.item_tonghop_loai, null, false);
        final TextView tvName = (TextView) rowView.findViewById(R.id.tvName);
        final TextView tvChuaCk = (TextView) rowView.findViewById(R.id.tvChuaCk);
        final TextView tvSauCk = (TextView) rowView.findViewById(R.id.tvSauCk);
        final TextView tvTraThuongDiem = (TextView) rowView.findViewById(R.id.tvTraThuongDiem);
        final TextView tvTraThuongTien = (TextView) rowView.findViewById(R.id.tvTraThuongTien);
        tvName.setText(TypeNames.toDisplayName(type));
        // This row rounds the amounts but shows the bonus points as they are.
        tvChuaCk.setText(NumberFormatter.format(AmountUtils.round(tienDanhChuaCK), ""));
        tvSauCk.setText(NumberFormatter.format(AmountUtils.round(tienDanhCK), ""));
        tvTraThuongDiem.setText(NumberFormatter.format(diemThuong, ""));
        tvTraThuongTien.setText(NumberFormatter.format(AmountUtils.round(tienTraThuong), ""));
        return  rowView;
    }

    public static View buildTypeDetailRow(LayoutInflater inflater, String type,double tienDanhChuaCK,
                                    double tienDanhCK, double diemThuong, double tienTraThuong) {

        View rowView = inflater.inflate(R.layout.item_tonghop_loai_chitiet, null, false);
        final TextView tvName = (TextView) rowView.findViewById(R.id.tvName);
        final TextView tvChuaCk = (TextView) rowView.findViewById(R.id.tvChuaCk);
        final TextView tvSauCk = (TextView) rowView.findViewById(R.id.tvSauCk);
        final TextView tvTraThuongDiem = (TextView) rowView.findViewById(R.id.tvTraThuongDiem);
        final TextView tvTraThuongTien = (TextView) rowView.findViewById(R.id.tvTraThuongTien);
        tvName.setText(TypeNames.toDisplayName(type));
        // Unlike the other columns, the amount before discount is shown without rounding here.
        tvChuaCk.setText(NumberFormatter.format(tienDanhChuaCK, "n"));
        tvSauCk.setText(NumberFormatter.format(AmountUtils.round(tienDanhCK), "n"));
        tvTraThuongDiem.setText(NumberFormatter.format(diemThuong, "n"));
        tvTraThuongTien.setText(NumberFormatter.format(AmountUtils.round(tienTraThuong), "n"));
        return  rowView;
    }

    public static View buildTypeRowAlt(LayoutInflater inflater, String type,double tienDanhChuaCK,
                                    double tienDanhCK, double diemThuong, double tienTraThuong) {
        View rowView = inflater.inflate(R.layout.item_tonghop_loai, null, false);
        final TextView tvName = (TextView) rowView.findViewById(R.id.tvName);
        final TextView tvChuaCk = (TextView) rowView.findViewById(R.id.tvChuaCk);
        final TextView tvSauCk = (TextView) rowView.findViewById(R.id.tvSauCk);
        final TextView tvTraThuongDiem = (TextView) rowView.findViewById(R.id.tvTraThuongDiem);
        final TextView tvTraThuongTien = (TextView) rowView.findViewById(R.id.tvTraThuongTien);
        // This variant differs from buildTypeRow only in naming the type with TypeNames.toLabel.
        tvName.setText(TypeNames.toLabel(type));
        tvChuaCk.setText(NumberFormatter.format(AmountUtils.round(tienDanhChuaCK), ""));
        tvSauCk.setText(NumberFormatter.format(AmountUtils.round(tienDanhCK), ""));
        tvTraThuongDiem.setText(NumberFormatter.format(diemThuong, ""));
        tvTraThuongTien.setText(NumberFormatter.format(AmountUtils.round(tienTraThuong), ""));
        return  rowView;
    }

    public static View buildSmsDetailView(LayoutInflater inflater, String smsProcessed, JSONObject dataTongBistClac, int index){
        View box01 = inflater.inflate(R.layout.item_chitiet_tinnhan, null, false);; ////ket qua
        final TextView tvSmsXuLy = (TextView) box01.findViewById(R.id.tvSmsXuLy);
        final LinearLayout layoutDetail = (LinearLayout) box01.findViewById(R.id.layoutDetail);
        double tongTienDanhChuaCK=0;
        // The message number is 1-based, so index 0 is shown as "Tin 1.".
        tvSmsXuLy.setText(Html.fromHtml("<b>Tin " + (index + 1) + ".</b> " + smsProcessed));
        ArrayList<String> keys= orderedKeys(dataTongBistClac);
        for (int j = 0; j < keys.size(); j++) {
            try {
                View boxItem = inflater.inflate(R.layout.item_chitiet_kieudanh, null, false);
                final TextView tvTienDanh = (TextView) boxItem.findViewById(R.id.tvTienDanh);
                final TextView tvDiemThuong = (TextView) boxItem.findViewById(R.id.tvDiemThuong);
                final TextView tvKieuDanh = (TextView) boxItem.findViewById(R.id.tvKieuDanh);
                final TextView tvTrung = (TextView) boxItem.findViewById(R.id.tvTrung);
                JSONObject dataEach = dataTongBistClac.getJSONObject(keys.get(j));
                double tongTienChuaCK =  dataEach.optDouble("tienDanhChuaCK",0);
                tvKieuDanh.setText(TypeNames.toDisplayName(keys.get(j)));
                tvTienDanh.setText(  ": "+ NumberFormatter.format(tongTienChuaCK,"n"));
                tvDiemThuong.setText(  ": "+ NumberFormatter.format(dataTongBistClac.getJSONObject(keys.get(j)).optDouble("diemThuong", 0) ,"n"));
                tvTrung.setText(  "Trúng");
                layoutDetail.addView(boxItem);
                // The total only includes entries that parsed; a key whose value is not a JSON
                // object is skipped and adds nothing.
                tongTienDanhChuaCK += tongTienChuaCK;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ///add tong hop
        View boxItem = inflater.inflate(R.layout.item_chitiet_kieudanh, null, false);
        final TextView tvTienDanh = (TextView) boxItem.findViewById(R.id.tvTienDanh);
        final TextView tvDiemThuong = (TextView) boxItem.findViewById(R.id.tvDiemThuong);
        final TextView tvKieuDanh = (TextView) boxItem.findViewById(R.id.tvKieuDanh);
        final TextView tvTrung = (TextView) boxItem.findViewById(R.id.tvTrung);
        tvTienDanh.setText(": "+ NumberFormatter.format(tongTienDanhChuaCK,"n"));
        tvKieuDanh.setText(  "Tổng");
        tvDiemThuong.setText("");
        tvTrung.setText("");
        layoutDetail.addView(boxItem);


        // Even indexes get a white background, giving alternating row colours in the list.
        if (index % 2 == 0) {
            box01.setBackgroundColor(Color.WHITE);
        }
        return  box01;
    }


    private static View buildTotalRow(LayoutInflater inflater, String item, double nhanVe,
                                      double daChuyen, double conLai) {
        // A negative remainder is shown as 0, while the received and transferred amounts are shown
        // unchanged.
        conLai= conLai < 0 ? 0 : conLai;
        ///neu con lai nho hơn 0 thi han che = 0
        View rowView = inflater.inflate(R.layout.item_tonghop_chitiet_tong, null, false);
        final TextView tvTitle =  (TextView) rowView.findViewById(R.id.tvTitle);
        tvTitle.setText(TypeNames.toDisplayName(item));
        final TextView tvNhanVe =  (TextView) rowView.findViewById(R.id.tvNhanVe);
        final TextView tvDaChuyen =  (TextView) rowView.findViewById(R.id.tvDaChuyen);
        final TextView tvConLai =  (TextView) rowView.findViewById(R.id.tvConLai);
        tvNhanVe.setText(NumberFormatter.format(nhanVe,"n"));
        tvDaChuyen.setText(NumberFormatter.format(daChuyen,"n"));
        tvConLai.setText(NumberFormatter.format(conLai,"n"));
        return  rowView;
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap, painting its background (or plain white when
     * it has none) before the view itself. The view must already be laid out: a zero width or
     * height makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    private static Bitmap captureView(View view){
        // Bitmap size is the view's current on-screen size, so an unmeasured view cannot be
        // captured.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }else{
            // Without this fill, a view with no background would be drawn over transparent pixels.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }


    //=====//load data tu danh sach tin nhan
    private static JSONObject buildResultData(int region, String key, String keys, String selectedDai) {

        // The lottery result cache is rebuilt on every call, so each station's result is fetched
        // at most once per call.
        datakqxosoTemp = new  HashMap<String, SmsRecord>();
        // Contacts are cached by uid, so each sender is looked up only once even when it sent many
        // messages.
        HashMap<String, SmsRecord> uidsTemp = new HashMap<>();///chua nguoi nhan uid
        JSONArray dataProcessed ;
        ArrayList<SmsRecord> records = DbSupport.getProcessedMessagesByDate(key, keys, 3);/// 3 la de tat ca
        JSONObject ketQuas= new JSONObject();

        for (int pp = 0; pp < records.size(); pp++) {
            try {
                // Messages not marked processed have no parsed bets and are skipped.
                if( records.get(pp).getBoolean("processed", false )==false) continue;

                dataProcessed = new JSONArray(records.get(pp).getString("dataProcessed", ""));
                Log.d("CanChuyenSupport", "dataProcessed: " + dataProcessed);
                int type = records.get(pp).getInteger("type", 1);///nhan hoac gui
                // This local mode shadows the static field; it names the per-number key
                // ("chuyenDi" or "nhanVe") under which the stake is summed.
                String mode = (type == 2) ? "chuyenDi" : "nhanVe"; ///zem tin no se chuyen di hay nhan ve de xu ly

                String uid = records.get(pp).getString("uid", "");
                SmsRecord smsRecord = new SmsRecord();
                if(uidsTemp.containsKey(uid)) smsRecord = uidsTemp.get(uid);
                else{
                    smsRecord = DbSupport.getContactById(uid);
                    uidsTemp.put(uid, smsRecord);
                }

                for (int i = 0; i < dataProcessed.length(); i++) {

                    JSONObject dataDanhs = dataProcessed.getJSONObject(i); /// moi tin nhap se chua nhieu dan
                    JSONArray soDanhs = dataDanhs.getJSONArray("soDanh");

                    String kieuDanh = dataDanhs.optString("type", "");
                    TypeNames.normalize(kieuDanh);

                    double tien = dataDanhs.optDouble("tien", 0);///tien 1 dai
                    String daiFullTemp = dataDanhs.optString("dai", "");
                    Log.d("createDataAll", "dai: "+ daiFullTemp);
                    // Bets whose stations do not belong to the requested region are dropped before
                    // any counting.
                    if(matchesType(region,daiFullTemp) == false){
                        Log.d("createDataAll", "Khong thuoc khu vuc: "+ region);
                        continue;
                    }

                    String[] daiFullSplits = daiFullTemp.split(",");
                    for (int j = 0; j < soDanhs.length(); j++) {///tung so danh
                        String soDanh = soDanhs.getString(j);
                        // Results are nested as type, then number, so the same number under
                        // different types is counted separately.
                        if(!ketQuas.has(kieuDanh))  ketQuas.put(kieuDanh , new JSONObject());////neu ko co thi put moi vo

                        JSONObject danhItem = ketQuas.getJSONObject(kieuDanh);///item cu

                        if(!danhItem.has(soDanh)) danhItem.put(soDanh, new JSONObject());////neu ko co soDanh thi put moi vo

                        JSONObject itemSoDanh = danhItem.getJSONObject(soDanh);///item cu

                        double diemThuong;
                        // Earlier values are read back so that several messages with the same
                        // number add up instead of overwriting each other. daiThuong starts as "#"
                        // and gains a "station#" marker for each winning station.
                        String daiThuong = itemSoDanh.optString("daiThuong", "#");
                        diemThuong = itemSoDanh.optDouble("countThuong", 0);
                        String daiFull =  itemSoDanh.optString("daiFull", "");

                        // Pair bets are scored on every pair of listed stations. For example, "a,
                        // b, c" gives a-b, a-c and b-c, and four stations give six pairs. Any
                        // other count gives no pairs, but the stake is still added.
                        if(kieuDanh.equals("daxien")){
                            // Only the first listed station decides the region here, and region 2
                            // is not filtered in this branch.
                            if(region ==1 && DaiFormatter.isCentral(daiFullSplits[0].trim())==false)  continue;
                            if(region ==0 && DaiFormatter.isSouthern(daiFullSplits[0].trim())==false)  continue;
                            ArrayList<String> dsThang = new ArrayList<>();
                            if(daiFullSplits.length ==2){
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[1].trim());
                            }
                            if(daiFullSplits.length ==3){
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[1].trim());
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[2].trim());
                                dsThang.add(daiFullSplits[1].trim()+"-"+ daiFullSplits[2].trim());
                            }

                            if(daiFullSplits.length ==4){
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[1].trim());
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[2].trim());
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[3].trim());
                                dsThang.add(daiFullSplits[1].trim()+"-"+ daiFullSplits[2].trim());
                                dsThang.add(daiFullSplits[1].trim()+"-"+ daiFullSplits[3].trim());
                                dsThang.add(daiFullSplits[2].trim()+"-"+ daiFullSplits[3].trim());
                            }

                            SmsRecord rs1;
                            SmsRecord rs2;
                            for(int k =0; k< dsThang.size(); k++){
                                String dai1 = dsThang.get(k).split("-")[0].trim();
                                String dai2 = dsThang.get(k).split("-")[1].trim();

                                // A pair is scored when either of its stations matches the filter,
                                // or when the filter is "all".
                                if(selectedDai.equals(dai1) ||selectedDai.equals(dai2) ||
                                        selectedDai.equals("all") ){
                                    if(datakqxosoTemp.containsKey(dai1)==false) datakqxosoTemp.put(dai1 , DbSupport.getLotteryResult(key,
                                            dai1));
                                    if(datakqxosoTemp.containsKey(dai2)==false) datakqxosoTemp.put(dai2 , DbSupport.getLotteryResult(key,
                                            dai2));
                                    rs1 = datakqxosoTemp.get(dai1);
                                    rs2 = datakqxosoTemp.get(dai2);
                                    SmsRecord resultDaix = BonusCalculator.buildXienResult(
                                            daiThuong, dai1, dai2, rs1, rs2, soDanh,smsRecord);
                                    // Only the best result across all pairs is kept, as with the
                                    // single-station branch.
                                    double _diemThuong = resultDaix.getLong("diemThuong", 0L);
                                    daiThuong = resultDaix.getString("daiThuong", "");
                                    diemThuong = (_diemThuong > diemThuong) ? _diemThuong : diemThuong;
                                }
                            }
                            // For pair bets the stake is added once per number, whatever the
                            // number of pairs.
                            itemSoDanh.put(mode, itemSoDanh.optDouble(mode, 0) + tien);///cong don tien danh
                        }
                        else
                        for (int k = 0; k < daiFullSplits.length; k++) {
                            /////xac dinh xe tinh cung ma trung dai ko
                            String dai = daiFullSplits[k].trim();
                            // Stations outside the requested region are ignored one by one, even
                            // when other stations in the same bet qualify.
                            if((region == 2 &&  DaiFormatter.isNorthern(dai)==false)
                                    || (region == 1 &&  DaiFormatter.isCentral(dai)==false)
                                    || (region == 0 &&  DaiFormatter.isSouthern(dai)==false)) continue;

                            ////neu trung theo dieu kien loc hoac filter all
                            if(selectedDai.equals(dai) ||selectedDai.equals("all") ){
                                SmsRecord rs;
                                if(datakqxosoTemp.containsKey(dai)==false) datakqxosoTemp.put(dai , DbSupport.getLotteryResult(key,
                                        dai));
                                rs = datakqxosoTemp.get(dai);
                                double _diemThuong = calculateWinnings(kieuDanh, soDanh, rs, region, smsRecord);
                                if (_diemThuong > 0) {
                                    // The number is recorded as winning at this station, so one
                                    // number can be marked for several stations.
                                    daiThuong += dai + "#";///de ke truong hop 1 so trung nhieu dai
                                }
                                // The bonus is the highest count over the stations, not their sum.
                                diemThuong = (_diemThuong > diemThuong) ? _diemThuong : diemThuong;

                                ////// tinh tong tien danh o item
                                itemSoDanh.put(mode, itemSoDanh.optDouble(mode, 0) + tien);///cong don tien danh
                            }
                        }

                        itemSoDanh.put("daiThuong", daiThuong);/////gan lai dai trung
                        itemSoDanh.put("countThuong", diemThuong);/////gan lai diem thuong

                        //////gan lai dai danh
                        for (int k = 0; k < daiFullSplits.length; k++) {
                            String dai = daiFullSplits[k].trim();

                            ////chi gop khi dung dai can filter va chua ton tai
                            if((dai.contains(selectedDai) == true || selectedDai.equals("all")) && daiFull.contains(dai) ==false) {
                                //neu full khong rong, phan cach ','
                                if(daiFull.isEmpty() ==false) daiFull += ",";
                                daiFull += dai;
                            }
                        }

                        // This builds the display list, separated by ", ", and wraps winning
                        // stations in red font tags for Html rendering.
                        String daiFullTemps = "";
                        daiFullSplits =daiFull.split(",");
                        for (int k = 0; k < daiFullSplits.length; k++) {
                            String dai = daiFullSplits[k].trim();
                            if(daiFullTemps.isEmpty() ==false) daiFullTemps += ", ";
                            // The match relies on the "station#" markers added when the winnings
                            // were counted.
                            if(daiThuong.contains(dai+"#")) daiFullTemps+="<font color='#CC0202'>"+ dai+"</font>";
                            else daiFullTemps +=dai;
                        }
                        itemSoDanh.put("dai", daiFullTemps);/////dai hien thi, dai trung to mau
                        itemSoDanh.put("daiFull", daiFull);/////gan lai dai danh
                        Log.d("CanChuyenSupport", soDanh+ ": "+ itemSoDanh.get("daiThuong"));

                        ///xong xet het dai full
                    }////ket thuc so danh
                }
            }
            catch (JSONException e) {
                Log.d("CanChuyenSupport", "JSONException: "+ e.getMessage());
                e.printStackTrace();
            }
        }////ketthuc tung tin nhan con

        Log.d("CanChuyenSupport", "ketQuas: "+ ketQuas);
        return ketQuas;

    }

    /////tinh thang cho 1 so danh
    public static double calculateWinnings(String kieuDanh, String soDanh,
                                           SmsRecord rs, int region, SmsRecord smsRecord) {
        // A missing lottery result becomes an empty record, so the counters below see no prizes
        // instead of null.
        if(rs==null) rs = new SmsRecord();
        try {
            // The date and key fields are removed so that only prize fields are left when the
            // counters read the record; this changes the cached record in place.
            rs.remove("date");///xoa thông tin ngay
            rs.remove("key");///xoa thông tin key
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Types not listed here score 0. Several types share the same counter, for example baolo,
        // baolo3 and baolo4.
        switch (kieuDanh) {
            case "baolo":
                return  BonusCalculator.countMatchingTickets(rs, soDanh);
            case "baylo":
                return (double) BonusCalculator.countMatchesForBoard(region, rs, soDanh);
            case "tamlo":
                return (double) BonusCalculator.countMatchesForBoard(region, rs, soDanh);
            case "baylo3":
                return (double) BonusCalculator.countMatchesForGroup(region, rs, soDanh);
            case "baolo3":
                return  BonusCalculator.countMatchingTickets(rs, soDanh);
            case "baolo4":
                return  BonusCalculator.countMatchingTickets(rs, soDanh);
            case "xiuchudau":
                return (double) BonusCalculator.countG3Matches(region, rs, soDanh);
            case "dau":
                return (double) BonusCalculator.countG7Matches(region, rs, soDanh);
            case "duoi":
                return (double) BonusCalculator.countDbMatch(rs, soDanh);
            case "duoi4":
                return (double) BonusCalculator.countDbMatch(rs, soDanh);
            case "xiuchuduoi":
                return (double) BonusCalculator.countDbOnly(rs, soDanh);
            case "xiuchu":
                return (double) BonusCalculator.countG6Matches(region, rs, soDanh);
            case "dathang":
                return (double) BonusCalculator.calculateStandardPrize(rs, soDanh,smsRecord);
            default:
                return 0;
        }
    }



}
