// Stand-in for the vendor app picker's AppData: one row of the picker, with builders for a radio
// button row and a check box row.
package androidx.picker.model;

public interface AppData {
    AppInfo getAppInfo();

    final class ListRadioButtonAppDataBuilder extends AppInfoData.Builder<ListRadioButtonAppDataBuilder> {
        public ListRadioButtonAppDataBuilder(AppInfo appInfo) {
            super(appInfo, AppInfoData.TYPE_RADIO_BUTTON);
        }
    }

    final class ListCheckBoxAppDataBuilder extends AppInfoData.Builder<ListCheckBoxAppDataBuilder> {
        public ListCheckBoxAppDataBuilder(AppInfo appInfo) {
            super(appInfo, AppInfoData.TYPE_CHECK_BOX);
        }
    }
}
