/*
 * Builds its whole layout in code: a bar with cancel and OK text buttons sits above two
 * equal-width wheels, and the static PLACES table drives both wheels. The province wheel lists the
 * first entry of each row. Whenever that wheel changes, showCities swaps in a new city adapter
 * built from the rest of that row and moves the city wheel back to its first entry. OK reads both
 * wheel positions back into PLACES to produce the names, so wheel indices and table rows must stay
 * aligned. The listener and the default address are set after construction.
 */
package com.normelor.bingo.wdiget.address;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelor.bingo.wdiget.wheelView.OnWheelChangedListener;
import com.normelor.bingo.wdiget.wheelView.WheelView;
import com.normelor.bingo.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

/**
 * Bottom popup with a province wheel and a city wheel. OK hands the chosen province and city
 * (and an empty district: the list has no districts) to the listener and closes the popup.
 * Municipalities carry 市 in their name and list their districts as cities.
 */
public class AddressPickerPopup extends PopupWindow {

    /**
     * Each row is one province: index 0 is the name shown on the left wheel and indices 1 onward
     * are its cities. Every row therefore needs at least two entries; otherwise the city wheel
     * would be empty and OK would read past the row. Row order is the province wheel order, and a
     * city may share its province's name, as 吉林 does.
     */
    private static final String[][] PLACES = {
            {"北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区", "石景山区", "通州区", "顺义区", "昌平区", "大兴区",
                    "房山区", "门头沟区", "怀柔区", "平谷区", "密云区", "延庆区"},
            {"天津市", "和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "滨海新区", "东丽区", "西青区", "津南区",
                    "北辰区", "武清区", "宝坻区", "宁河区", "静海区", "蓟州区"},
            {"上海市", "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "浦东新区", "闵行区", "宝山区",
                    "嘉定区", "金山区", "松江区", "青浦区", "奉贤区", "崇明区"},
            {"重庆市", "渝中区", "江北区", "南岸区", "沙坪坝区", "九龙坡区", "大渡口区", "渝北区", "巴南区", "北碚区",
                    "万州区", "涪陵区", "永川区", "合川区", "江津区"},
            {"河北", "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊", "衡水"},
            {"山西", "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁"},
            {"内蒙古", "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔", "乌兰察布"},
            {"辽宁", "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "铁岭", "朝阳",
                    "葫芦岛"},
            {"吉林", "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城"},
            {"黑龙江", "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河", "牡丹江", "黑河",
                    "绥化"},
            {"江苏", "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江", "泰州", "宿迁"},
            {"浙江", "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水"},
            {"安徽", "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州", "阜阳", "宿州", "六安",
                    "亳州", "池州", "宣城"},
            {"福建", "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德"},
            {"江西", "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶"},
            {"山东", "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "临沂", "德州",
                    "聊城", "滨州", "菏泽"},
            {"河南", "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "南阳",
                    "商丘", "信阳", "周口", "驻马店"},
            {"湖北", "武汉", "黄石", "十堰", "宜昌", "襄阳", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁", "随州"},
            {"湖南", "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州", "怀化", "娄底"},
            {"广东", "广州", "韶关", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "茂名", "肇庆", "惠州", "梅州", "汕尾",
                    "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮"},
            {"广西", "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州", "河池", "来宾",
                    "崇左"},
            {"海南", "海口", "三亚", "三沙", "儋州"},
            {"四川", "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充", "眉山", "宜宾",
                    "广安", "达州", "雅安", "巴中", "资阳"},
            {"贵州", "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁"},
            {"云南", "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "普洱", "临沧"},
            {"西藏", "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲"},
            {"陕西", "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛"},
            {"甘肃", "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳", "定西", "陇南"},
            {"青海", "西宁", "海东"},
            {"宁夏", "银川", "石嘴山", "吴忠", "固原", "中卫"},
            {"新疆", "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密"},
            {"台湾", "台北", "新北", "桃园", "台中", "台南", "高雄"},
            {"香港", "香港"},
            {"澳门", "澳门"},
    };

    /**
     * Its current item is the row index into PLACES.
     */
    private WheelView provinceWheel;
    /**
     * Its current item is one less than the column in the selected row, because column 0 holds the
     * province name.
     */
    private WheelView cityWheel;
    /**
     * May stay null; OK then only closes the popup.
     */
    private AddressSelectListener addressListener;

    public AddressPickerPopup(Activity context) {
        super(context);
        // Converts 14 dp to pixels for the bar button padding, e.g. density 3.0 gives 42 px; the
        // cast drops any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (14 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = newBarButton(context, "取消", padding);
        TextView ok = newBarButton(context, "确定", padding);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 takes all the spare width, pushing cancel to the left
        // edge and OK to the right.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = new WheelView(context);
        cityWheel = new WheelView(context);
        // Zero width plus weight 1 on both wheels splits the row in half, whatever the text
        // lengths.
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(wheels);

        // Collects column 0 of every row, so a province wheel index equals its PLACES row index.
        String[] provinces = new String[PLACES.length];
        for (int i = 0; i < PLACES.length; i++) {
            provinces[i] = PLACES[i][0];
        }
        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(new TextAdapter(context, provinces));
        // Fills the city wheel for row 0 up front, so cities show even if the province wheel is
        // never turned.
        showCities(0);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each province change rebuilds the city list and returns the city wheel to item
                // 0, so a city index left over from a longer list cannot point past the new one.
                showCities(newValue);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps wheel positions back to names: province item 1 and city item 2 give
                // PLACES[1][0] and PLACES[1][3]. The district passed on is an empty string.
                String[] place = PLACES[provinceWheel.getCurrentItem()];
                if (addressListener != null) {
                    addressListener.onClick(place[0], place[1 + cityWheel.getCurrentItem()], "");
                }
                // Closes after notifying, whether or not a listener is set.
                dismiss();
            }
        });

        setContentView(content);
        // Spans the full width; the height follows the bar plus the wheels.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focusable and outside-touchable set, the popup takes key focus and can close on
        // touches outside it. The background drawable is fully transparent (ARGB 0), so the white
        // content is the only visible surface.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Builds a padded text label used as a bar button; size 16 is in sp, TextView's default unit.
     */
    private static TextView newBarButton(Context context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#F35060"));
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /** Fills the city wheel with the cities of the province at index, the first one selected. */
    private void showCities(int province) {
        // Copies everything after column 0, so a row of n entries gives n − 1 cities; the 海南 row
        // of 5 entries gives 4.
        String[] place = PLACES[province];
        String[] cities = new String[place.length - 1];
        System.arraycopy(place, 1, cities, 0, cities.length);
        // Creates a new adapter on every call. The context comes from the province wheel because
        // the popup keeps no context field of its own.
        cityWheel.setViewAdapter(new TextAdapter(provinceWheel.getContext(), cities));
        cityWheel.setCurrentItem(0);
    }

    /**
     * Preselects the province and city with these names, where the list has them. The district
     * is not used.
     */
    public void setDefaultAddress(String province, String city, String district) {
        // Matching uses exact String.equals against table entries, so a null or unknown name
        // simply matches nothing and leaves the wheels as they are.
        for (int i = 0; i < PLACES.length; i++) {
            if (PLACES[i][0].equals(province)) {
                // The province is set before the city, so the city index below refers to this
                // province's list.
                provinceWheel.setCurrentItem(i);
                for (int j = 1; j < PLACES[i].length; j++) {
                    if (PLACES[i][j].equals(city)) {
                        // j − 1 turns the table column into a city wheel index, because the city
                        // wheel lists columns 1 onward.
                        cityWheel.setCurrentItem(j - 1);
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; OK calls whichever one is set at click time.
     */
    public void setAddresskListener(AddressSelectListener listener) {
        addressListener = listener;
    }

    /**
     * Wraps a fixed string array as wheel items; getItemText expects an index from 0 to length −
     * 1.
     */
    private static class TextAdapter extends AbstractWheelTextAdapter1 {
        private String[] items;

        TextAdapter(Context context, String[] items) {
            super(context);
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items[index];
        }
    }

    /**
     * Gets the chosen province, city and district.
     */
    public interface AddressSelectListener {
        /**
         * The district is an empty string when called from this popup.
         */
        void onClick(String province, String city, String district);
    }
}
