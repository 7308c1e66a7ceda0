/*
 * Holds one fixed, ordered list of string names for a betting profile record. The list starts with
 * identity and contact names and a settings block, then has three regional blocks. Each regional
 * block repeats one set of bet kinds, each as a Danh, DanhPhanTram and An triple. The first block
 * has no suffix, the second uses the MT suffix and the third the MB suffix. No method reads the
 * list here, so its order is the only structure it carries.
 */
package app.model;

public class BettingColumns {
	/**
	 * The unsuffixed and MT blocks each hold ten triples ending with daXien, while the MB block
	 * holds nine ending with daThang, so it is three names shorter. The final modifier fixes only
	 * the array reference, so any code can still overwrite single elements.
	 */
	public static final String[] columns = new String[] { "primarykey_id",
			"name", "phoneNumber", "typeSms", "nguon", "updated", "goiBan",
			"banGoi", "phantich", "kieuBaoCongNo",
			// ---------- cài đặt ---------------
			"kieuTraLoi", "kieuTinhTien", "kieuTrungDaThang",
			"kieuTrungDaXien", "kieuTrungDaThangMB", "kieuHoi", "phanTramHoiMB",
			"phanTramHoiMT", "phanTramHoiMN", "phanTramHoiMBTN",
			"phanTramHoiMTTN", "phanTramHoiMNTN",
			// ---------- Đánh miền nam ---------------
			"dau2DDanh", "dau2DDanhPhanTram", "dau2DAn", "baoLo2DDanh",
			"baoLo2DDanhPhanTram", "baoLo2DAn", "baoLo3DDanh",
			"baoLo3DDanhPhanTram", "baoLo3DAn", "bayLo2DDanh",
			"bayLo2DDanhPhanTram", "bayLo2DAn", "xiuChu3DDanh",
			"xiuChu3DDanhPhanTram", "xiuChu3DAn", "bayLo3DDanh",
			"bayLo3DDanhPhanTram", "bayLo3DAn", "duoi4DDanh",
			"duoi4DDanhPhanTram", "duoi4DAn", "muoiSauLo4DDanh",
			"muoiSauLo4DDanhPhanTram", "muoiSauLo4DAn", "daThangDanh",
			"daThangDanhPhanTram", "daThangAn", "daXienDanh",
			"daXienDanhPhanTram", "daXienAn",
			// ---------- Đánh miền trung ---------------
			"dau2DDanhMT", "dau2DDanhPhanTramMT", "dau2DAnMT", "baoLo2DDanhMT",
			"baoLo2DDanhPhanTramMT", "baoLo2DAnMT", "baoLo3DDanhMT",
			"baoLo3DDanhPhanTramMT", "baoLo3DAnMT", "bayLo2DDanhMT",
			"bayLo2DDanhPhanTramMT", "bayLo2DAnMT", "xiuChu3DDanhMT",
			"xiuChu3DDanhPhanTramMT", "xiuChu3DAnMT", "bayLo3DDanhMT",
			"bayLo3DDanhPhanTramMT", "bayLo3DAnMT", "duoi4DDanhMT",
			"duoi4DDanhPhanTramMT", "duoi4DAnMT", "muoiSauLo4DDanhMT",
			"muoiSauLo4DDanhPhanTramMT", "muoiSauLo4DAnMT", "daThangDanhMT",
			"daThangDanhPhanTramMT", "daThangAnMT", "daXienDanhMT",
			"daXienDanhPhanTramMT", "daXienAnMT",
			// ---------- Đánh miền bắc ---------------
			"dau2DDanhMB", "dau2DDanhPhanTramMB", "dau2DAnMB", "baoLo2DDanhMB",
			"baoLo2DDanhPhanTramMB", "baoLo2DAnMB", "baoLo3DDanhMB",
			"baoLo3DDanhPhanTramMB", "baoLo3DAnMB", "bayLo2DDanhMB",
			"bayLo2DDanhPhanTramMB", "bayLo2DAnMB", "xiuChu3DDanhMB",
			"xiuChu3DDanhPhanTramMB", "xiuChu3DAnMB", "bayLo3DDanhMB",
			"bayLo3DDanhPhanTramMB", "bayLo3DAnMB", "duoi4DDanhMB",
			"duoi4DDanhPhanTramMB", "duoi4DAnMB", "muoiSauLo4DDanhMB",
			"muoiSauLo4DDanhPhanTramMB", "muoiSauLo4DAnMB", "daThangDanhMB",
			"daThangDanhPhanTramMB", "daThangAnMB" };
}
