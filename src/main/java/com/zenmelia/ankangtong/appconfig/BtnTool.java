/*
 * Fills the buttons of a RadioGroup from an app configuration list cached in shared preferences.
 * init reads the stored AppConfigEventList and builds one BtnText per entry, holding label, tag,
 * subgroup type and a checked/unchecked StateListDrawable. Each BtnText is keyed in the static map
 * by the entry's sort string. setArrayList calls init when the map is empty, then pairs child i
 * with key "i+1" and hides children past the map size or without a matching key. Because the map
 * is static, every instance shares it; it is rebuilt only by a direct init call or when
 * setArrayList finds it empty.
 */
package com.zenmelia.ankangtong.appconfig;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.AppConfigEventList;
import com.zenmelia.ankangtong.bean.AppConfigModel;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.BitmapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * RadioGroup 配置底部 RadioButton 工具类
 */
public class BtnTool {
    /**
     * Static, so shared by all instances; keys come from AppConfigModel.getSort and must be "1",
     * "2", ... to line up with child positions.
     */
    private static Map<String, BtnText> btnTextMap = new HashMap<>();

    /**
     * 处理RadioButton 赋值
     */
    public void setArrayList(RadioGroup mRadioGroup) {
        // Loads on first use; if the cached configuration is missing or empty the map stays empty,
        // so init runs again on every call.
        if (btnTextMap == null || btnTextMap.size() <= 0) {
            init();
        }
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            // Children at or past the map size are hidden: with 5 children and 3 entries, children
            // 3 and 4 become GONE.
            if (btnTextMap.size() <= i) {
                mRadioGroup.getChildAt(i).setVisibility(View.GONE);
            } else {
                RadioButton mRadioButton = (RadioButton) mRadioGroup.getChildAt(i);
                // Keys are 1-based, so child 0 looks up "1"; an entry whose sort is, for example,
                // "7" in a 3-entry map is never used, and a gap in the numbering hides that child
                // below.
                BtnText text = btnTextMap.get("" + (i + 1));
                if (text != null) {
                    mRadioButton.setText(text.getText());
                    mRadioButton.setTag(text.getName());
                    Log.i("getSubgroupType", String.valueOf(text.getSubgroupType()));
                    // A second tag under a resource id keeps the subgroup type apart from the
                    // plain tag, which holds the path marks.
                    mRadioButton.setTag(R.id.get_subgroupType, text.getSubgroupType());
                    // Sets the icon only when the state list resolves to a drawable for its
                    // current state.
                    if (text.getDrawable().getCurrent() != null) {
                        mRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, text.getDrawable(), null, null);
                    }
                } else {
                    mRadioButton.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 初始化 数据
     */
    public void init() {

        // Reads the object saved under "APPCONFIG"; if it is null or its list is empty, the else
        // branch leaves an empty map.
        AppConfigEventList modelListevent = (AppConfigEventList) SPUtil.getObjectFromShare("APPCONFIG");
        if (modelListevent != null && modelListevent.getList().size() > 0) {
            btnTextMap = new HashMap<>();
            // Icons are squares one fifteenth of the screen width, e.g. 1080 px wide gives 72 px.
            int picWidth = ApplicationConstant.getAppContext().getResources().getDisplayMetrics().widthPixels / 15;
            for (int i = 0; i < modelListevent.getList().size(); i++) {
                AppConfigModel modelText = modelListevent.getList().get(i);
                BtnText text = new BtnText();
                text.setName(modelText.getPathMarks());
                text.setText(modelText.getName());
                text.setSubgroupType(modelText.getSubgroupType());
                StateListDrawable myGrad = new StateListDrawable();
                // StateListDrawable uses the first state set that matches, so this set applies
                // only when the button is neither checked nor selected, and either state shows the
                // selected icon.
                myGrad.addState(new int[]{-android.R.attr.state_checked,
                                -android.R.attr.state_selected}, getMyDrawable(picWidth, modelText.getShowIcon()));
                myGrad.addState(new int[]{android.R.attr.state_checked},
                        getMyDrawable(picWidth, modelText.getSelectedIcon()));
                myGrad.addState(new int[]{android.R.attr.state_selected},
                        getMyDrawable(picWidth, modelText.getSelectedIcon()));
                text.setDrawable(myGrad);
                // Entries with the same sort value overwrite each other, so the last one in the
                // list wins.
                btnTextMap.put(modelText.getSort(), text);
            }
        } else {
            btnTextMap = new HashMap<>();
        }
    }

    /**
     * 处理图片获取问题
     */
    private Drawable getMyDrawable(int width, String name) {
        Drawable drawable = null;
        Bitmap bitmap = null;
        bitmap = BitmapUtil.getimage(name);
        try {
            Bitmap map = Bitmap.createScaledBitmap(bitmap, width,
                    width, true);
            drawable = new BitmapDrawable(
                    ApplicationConstant.getAppContext().getResources(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * 内部类 存储 每个RadioBt 对应存储的属性
     */
    class BtnText {
        private String name;
        private String text;
        private Drawable drawable;
        private String subgroupType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public String getSubgroupType() {
            return subgroupType;
        }

        public void setSubgroupType(String subgroupType) {
            this.subgroupType = subgroupType;
        }
    }

}
