/*
 * Shows a fixed list of language labels and marks the one whose code was saved in the cache under
 * "language". Tapping a row turns its position back into a language code. If LanguageUtil.isChange
 * reports a change, the code is saved, applied to the app context and sent through AuthManager,
 * which is given a callback that recreates the activity. Position-to-code mapping happens twice:
 * in initCurrent when the screen opens and in the row click handler. Both must follow the order of
 * languageNames. Toolbar back and system back both go to SplashActivity.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.quanebex.track.App;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.utils.AuthManager;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.Arrays;
import java.util.List;

public class SelectLanguageActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Labels are shown exactly as written. Each label's position is the index that initCurrent and
     * the click switch pair with a language code, so adding, removing or reordering entries means
     * changing both switches to match.
     */
    private String[] languageNames = {"简体中文", "English", "Tiếng Việt", "Pусский", "Mонгол", "Español",
            "العربية", "Português", "shqiptar", "Türkiye", "Deutsch", "فارسی", "Italia", "Polski",
            "Le français", "ไทย", "বাংলা ভাষার", "ជនជាតិខ្មែរ", "Bahasa Indonesia"};
    /**
     * Index into languageNames of the currently active language; 0 (the first entry) is the
     * fallback when the saved code is unknown.
     */
    private int selected = 0;

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        // The toolbar back icon goes to SplashActivity, as onBackPressed does, so both ways out of
        // this screen end in the same place.
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.language_choice));
        manager.setOnLeftClickListener(new ToolBarManager.OnClickListener() {
            @Override
            public void onClick() {
                moveTo(SplashActivity.class, true);
            }
        });
        // This must run before initRecyclerView, because binding rows reads selected to choose
        // which row shows the check icon.
        initCurrent();
        initRecyclerView();
    }

    /**
     * Turns the saved language code into a row index. For example, a saved "de" gives 10, which is
     * "Deutsch" in languageNames, so that row is bound with the check icon.
     */
    private void initCurrent() {
        // This is the key that onChangeAppLanguage writes to. After a recreate, this call reads
        // the newly saved code, so the check icon lands on the new language.
        String lang = Acache.get().getString("language");
        LogUtils.e("lang = " + lang);
        switch (lang) {
            case "en":
                selected = 1;
                break;
            case "vi":
                selected = 2;
                break;
            case "ru":
                selected = 3;
                break;
            case "mn":
                selected = 4;
                break;
            case "es":
                selected = 5;
                break;
            case "ar":
                selected = 6;
                break;
            case "pt":
                selected = 7;
                break;
            case "sq":
                selected = 8;
                break;
            case "tr":
                selected = 9;
                break;
            case "de":
                selected = 10;
                break;
            case "fa":
                selected = 11;
                break;
            case "it":
                selected = 12;
                break;
            case "pl":
                selected = 13;
                break;
            case "fr":
                selected = 14;
                break;
            case "th":
                selected = 15;
                break;
            case "bd":
                selected = 16;
                break;
            case "kh":
                selected = 17;
                break;
            case "id":
                selected = 18;
                break;
            // "zh" and any code not listed here fall through to index 0, the first label.
            case "zh":
            default:
                selected = 0;
                break;
        }
    }

    /**
     * Builds a single-column list with one row per label, using the layout_switch_item layout.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This is a fixed-size list view over languageNames, 19 entries, so list.size() - 1 is 18,
        // the position of the last row.
        List<String> list = Arrays.asList(languageNames);
        mRecyclerView.setAdapter(new CommonAdapter<String>(this, R.layout.layout_switch_item, list) {
            @Override
            public void convert(com.zalvoza.utils.adapter.recyclerview.base.ViewHolder holder, String data, int pos) {
                holder.setText(R.id.title_tv, data);
                // Only the row whose position equals selected shows right_icon. The others hide
                // it, which also clears the icon from recycled rows.
                if (pos == selected) {
                    holder.setVisible(R.id.right_icon, true);
                } else {
                    holder.setVisible(R.id.right_icon, false);
                }
                // The divider is hidden only under the last row (position 18), so the list does
                // not end with a trailing line.
                if (pos == list.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
                // A new listener is attached on every bind. It captures this row's pos, so a
                // recycled view always reports the position it is currently showing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping records the new index at once, but rows are only rebound, and
                        // the check icon only moves, when the list is redrawn, for example after
                        // recreate.
                        selected = pos;
                        // Each index maps back to the same code that initCurrent maps from, such
                        // as 1 to "en". Nothing further happens unless LanguageUtil.isChange
                        // reports that the code differs, so tapping the current language does
                        // nothing more.
                        switch (pos) {
                            case 0:
                                if (LanguageUtil.isChange("zh")) {
                                    onChangeAppLanguage("zh");
                                }
                                break;
                            case 1:
                                if (LanguageUtil.isChange("en")) {
                                    onChangeAppLanguage("en");
                                }
                                break;
                            case 2:
                                if (LanguageUtil.isChange("vi")) {
                                    onChangeAppLanguage("vi");
                                }
                                break;
                            case 3:
                                if (LanguageUtil.isChange("ru")) {
                                    onChangeAppLanguage("ru");
                                }
                                break;
                            case 4:
                                if (LanguageUtil.isChange("mn")) {
                                    onChangeAppLanguage("mn");
                                }
                                break;
                            case 5:
                                if (LanguageUtil.isChange("es")) {
                                    onChangeAppLanguage("es");
                                }
                                break;
                            case 6:
                                if (LanguageUtil.isChange("ar")) {
                                    onChangeAppLanguage("ar");
                                }
                                break;
                            case 7:
                                if (LanguageUtil.isChange("pt")) {
                                    onChangeAppLanguage("pt");
                                }
                                break;
                            case 8:
                                if (LanguageUtil.isChange("sq")) {
                                    onChangeAppLanguage("sq");
                                }
                                break;
                            case 9:
                                if (LanguageUtil.isChange("tr")) {
                                    onChangeAppLanguage("tr");
                                }
                                break;
                            case 10:
                                if (LanguageUtil.isChange("de")) {
                                    onChangeAppLanguage("de");
                                }
                                break;
                            case 11:
                                if (LanguageUtil.isChange("fa")) {
                                    onChangeAppLanguage("fa");
                                }
                                break;
                            case 12:
                                if (LanguageUtil.isChange("it")) {
                                    onChangeAppLanguage("it");
                                }
                                break;
                            case 13:
                                if (LanguageUtil.isChange("pl")) {
                                    onChangeAppLanguage("pl");
                                }
                                break;
                            case 14:
                                if (LanguageUtil.isChange("fr")) {
                                    onChangeAppLanguage("fr");
                                }
                                break;
                            case 15:
                                if (LanguageUtil.isChange("th")) {
                                    onChangeAppLanguage("th");
                                }
                                break;
                            case 16:
                                if (LanguageUtil.isChange("bd")) {
                                    onChangeAppLanguage("bd");
                                }
                                break;
                            case 17:
                                if (LanguageUtil.isChange("kh")) {
                                    onChangeAppLanguage("kh");
                                }
                                break;
                            case 18:
                                if (LanguageUtil.isChange("id")) {
                                    onChangeAppLanguage("id");
                                }
                                break;
                        }
                    }
                });
            }

            @Override
            public void onViewHolderCreated(com.zalvoza.utils.adapter.recyclerview.base.ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        });
    }

    //语言切换
    private synchronized void onChangeAppLanguage(String lang) {
        // The code is saved before anything else. When recreate later runs initView again,
        // initCurrent reads this value and marks the new row.
        Acache.get().setCache("language", lang);
        // The locale is applied to the application context rather than this activity, so the
        // change is not limited to this screen.
        LanguageUtil.changeAppLanguage(App.getContext(), lang);
        // The callback given to AuthManager rebuilds the activity through recreate(), which
        // reloads the views and strings.
        AuthManager.putTokenLang(this, () -> recreate());
    }

    /**
     * Overridden without calling super, so back does not just finish this activity. It goes to
     * SplashActivity instead, the same as the toolbar back icon.
     */
    @Override
    public void onBackPressed() {
        moveTo(SplashActivity.class, true);
    }

    /**
     * Supplies the layout that BaseActivity inflates. It must contain the recyclerView and toolbar
     * ids bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_select_language;
    }

}
