/*
 * Wraps one private SharedPreferences file: setters store a string under a fixed key and commit at
 * once, four interchangeable save methods write a string list as Gson JSON under a caller-given
 * key with apply, and four matching load methods read it back. Getters return "" for an absent
 * key, except that video autoplay defaults to "no" and the notification setting to "1". The
 * SharedPreferences reference is static and reassigned by every constructor, while each instance
 * keeps its own editor.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PreferenceStore {
    private Context context;
    /**
     * Created once per instance; every setter ends with commit or apply, so no edits stay pending
     * between calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * Static, so it holds the handle from the latest constructor; opening the same file name gives
     * the same preferences, so reads through any instance see the same data.
     */
    private static SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this.context = context;
        // Renaming the file would hide every value already stored under the old name.
        prefs = context.getSharedPreferences("share preference Loop 4.0", Context.MODE_PRIVATE);
        // Taken after prefs is reassigned, so this editor targets the file just opened.
        editor = prefs.edit();
    }

    /**
     * commit writes synchronously and returns a success flag, which every setter here ignores.
     */
    public void setSiteId(String siteId) {
        editor.putString("site_id", siteId);
        editor.commit();
    }

    public void setTutorial(String tutorial) {
        editor.putString("Tutorial", tutorial);
        editor.commit();
    }
    public void setTutorialScreenOpen(String TutorialScreenOpen) {
        editor.putString("TutorialScreenOpen", TutorialScreenOpen);
        editor.commit();
    }

    public void setUserTokenId(String token) {
        editor.putString("UserTokenId", token);
        editor.commit();
    }

    public void setUsername(String username) {
        editor.putString("username", username);
        editor.commit();
    }
    /**
     * VersionCheck and VersionChecknew are separate keys, so writing one leaves the other
     * unchanged.
     */
    public void setVersionCheck(String VersionCheck) {
        editor.putString("VersionCheck", VersionCheck);
        editor.commit();
    }

    public void setVersionChecknew(String Versionchecknew) {
        editor.putString("VersionChecknew", Versionchecknew);
        editor.commit();
    }
    public void setVersion(String version) {
        editor.putString("Version", version);
        editor.commit();
    }

    public void setVideoAutoplay(String VideoAutoplay) {
        editor.putString("VideoAutoplay", VideoAutoplay);
        editor.commit();
    }

    /**
     * AppUtils reads this through PreferenceHelper and compares it with "loophaiti" to choose
     * messages.
     */
    public void setMarket(String market) {
        editor.putString("market", market);
        editor.commit();
    }

    public void setSwrveClick(String swrveclick) {
        editor.putString("swrveclick", swrveclick);
        editor.commit();
    }

    /**
     * AfterTimeCallAds and AfterTimeCallAds2 are distinct keys, each with its own getter.
     */
    public void setAfterTimeCallAds(String AfterTimeCallAds) {
        editor.putString("AfterTimeCallAds", AfterTimeCallAds);
        editor.commit();
    }

    public void setAfterTimeCallAds2(String AfterTimeCallAds2) {
        editor.putString("AfterTimeCallAds2", AfterTimeCallAds2);
        editor.commit();
    }

    public void setAfterTimeAds(String AfterTimeAds) {
        editor.putString("AfterTimeAds", AfterTimeAds);
        editor.commit();
    }

    public void setAfterTimeAdsArtical(String AfterTimeAdsArtical) {
        editor.putString("AfterTimeAdsArtical", AfterTimeAdsArtical);
        editor.commit();
    }

    /**
     * Gson turns the list into a JSON array string; apply updates memory at once and writes to
     * disk in the background, unlike the setters' commit.
     */
    public void saveStringList(ArrayList<String> StringList, String key) {
        Gson gson = new Gson();
        String jsonText = gson.toJson(StringList);
        // List keys share one namespace with the fixed keys, so saving a list under a key such as
        // "market" replaces that string with JSON.
        editor.putString(key, jsonText);
        editor.apply();

    }   public void saveStringArray(ArrayList<String> StringArray, String key) {
        // Same steps as saveStringList, so any of the four load methods can read what it writes.
        Gson gson = new Gson();
        String jsonText = gson.toJson(StringArray);
        editor.putString(key, jsonText);
        editor.apply();

    }

    public void saveListValue(ArrayList<String> ListValue, String key) {
        Gson gson = new Gson();
        String jsonText = gson.toJson(ListValue);
        editor.putString(key, jsonText);
        editor.apply();

    }


    /**
     * Same as the other three savers; a null list is stored as the JSON text null, which loads
     * back as null.
     */
    public void saveListItems(ArrayList<String> ListItems, String key) {
        Gson gson = new Gson();
        String jsonText = gson.toJson(ListItems);
        editor.putString(key, jsonText);
        editor.apply();
    }

    public void setArticleDataResponse(String articleDataResponse) {
        editor.putString("ArticleDataResponse", articleDataResponse);
        editor.commit();
    }

    public void setIsCategoryOpen(String IsCategoryOpen) {
        editor.putString("IsCategoryOpen", IsCategoryOpen);
        editor.commit();
    }

    public void setCategorySelect(String CategorySelect) {
        editor.putString("CategorySelect", CategorySelect);
        editor.commit();
    }

    public void setContact(String Contact) {
        editor.putString("Contact", Contact);
        editor.commit();
    }

    public void setFirst(String First) {
        editor.putString("first", First);
        editor.commit();
    }

    public void setDynamicCategory(String DynamicCategory) {
        editor.putString("DynamicCategory", DynamicCategory);
        editor.commit();
    }

    public void setDynamicCategoryId(String id) {
        editor.putString("DynamicCategoryId", id);
        editor.commit();
    }

    /**
     * An absent key makes getString return null and Gson returns null for null input, so callers
     * must handle null; a stored "[]" comes back as an empty list.
     */
    public ArrayList<String> loadList(String key) {
        Gson gson = new Gson();
        String jsonText = prefs.getString(key, null);
        // The anonymous TypeToken subclass carries ArrayList<String> as a generic type, so Gson
        // builds a list of strings.
        return gson.fromJson(jsonText, new TypeToken<ArrayList<String>>() {
                }.getType());
    }

    public void setUserEmailId(String UserEmailId) {
        editor.putString("UserEmailId", UserEmailId);
        editor.commit();
    }

    /**
     * Same decoding as loadList; either name reads lists written by any save method.
     */
    public ArrayList<String> loadStringList(String key) {
        Gson gson = new Gson();
        String jsonText = prefs.getString(key, null);
        return gson.fromJson(jsonText, new TypeToken<ArrayList<String>>() {
                }.getType());
    }

    public void setFontSettingOpen(String fontSettingOpen) {
        editor.putString("FontSettingOpen", fontSettingOpen);
        editor.commit();
    }

    /**
     * Another copy of the shared decoder: null for a missing key, the list otherwise.
     */
    public ArrayList<String> loadArrayList(String key) {
        Gson gson = new Gson();
        String jsonText = prefs.getString(key, null);
        return gson.fromJson(jsonText, new TypeToken<ArrayList<String>>() {
                }.getType());
    }

    /**
     * The key spells fontSize with a lower-case f, and getSelectedFontSize uses the same spelling;
     * keys are case-sensitive.
     */
    public void setSelectedFontSize(String selectedFontSize) {
        editor.putString("SelectedfontSize", selectedFontSize);
        editor.commit();
    }

    /**
     * Same decoding as the other three loaders under the caller's key.
     */
    public ArrayList<String> loadItems(String key) {
        Gson gson = new Gson();
        String jsonText = prefs.getString(key, null);
        return gson.fromJson(jsonText, new TypeToken<ArrayList<String>>() {
                }.getType());
    }

    public void setForgotPasswordUrl(String ForgotPasswordUrl) {
        editor.putString("ForgotPasswordUrl", ForgotPasswordUrl);
        editor.commit();
    }

    /**
     * IsCallFirst and IsCallFirst2 are independent keys with their own getters.
     */
    public void setIsCallFirst(String IsCallFirst) {
        editor.putString("IsCallFirst", IsCallFirst);
        editor.commit();
    }

    public void setIsCallFirst2(String IsCallFirst2) {
        editor.putString("IsCallFirst2", IsCallFirst2);
        editor.commit();
    }

    public void setIsOpenFirst(String IsOpenFirst) {
        editor.putString("IsOpenFirst", IsOpenFirst);
        editor.commit();
    }

    public void setIsOpenFirstArtical(String IsOpenFirstArtical) {
        editor.putString("IsOpenFirstArtical", IsOpenFirstArtical);
        editor.commit();
    }

    public void setIsOpenFirstSetting(String IsOpenFirstSetting) {
        editor.putString("IsOpenFirstSetting", IsOpenFirstSetting);
        editor.commit();
    }

    /**
     * Stored under "loginuserid"; setPreviousLoginUserId uses another key, so the two values
     * change independently.
     */
    public void setLoginUserId(String loginUserId) {
        editor.putString("loginuserid", loginUserId);
        editor.commit();
    }

    public void setPreviousLoginUserId(String previousloginuserid) {
        editor.putString("loginuseridprevious", previousloginuserid);
        editor.commit();
    }

    public void setStatus(String status) {
        editor.putString("status", status);
        editor.commit();
    }

    /**
     * The key uses snake_case unlike most here; getPushNotificationTokenId reads the same literal.
     */
    public void setPushNotificationTokenId(String id) {
        editor.putString("push_notification_token_id", id);
        editor.commit();
    }

    /**
     * PreferenceHelper.savePage writes here twice, first empty, then the real page.
     */
    public void setPPage(String PPage) {
        editor.putString("PPage", PPage);
        editor.commit();
    }

    public void setPassword(String Password) {
        editor.putString("Password", Password);
        editor.commit();
    }

    public void setPhoneNumber(String PhoneNumber) {
        editor.putString("PhoneNumber", PhoneNumber);
        editor.commit();
    }

    public void setPhoneNumberCode(String PhoneNumberCode) {
        editor.putString("PhoneNumberCode", PhoneNumberCode);
        editor.commit();
    }

    public void setPrivacyClick(String privacyClick) {
        editor.putString("privacyClick", privacyClick);
        editor.commit();
    }

    public void setIsCategoryFromPush(String IsCategoryFromPush) {
        editor.putString("IsCategoryFromPush", IsCategoryFromPush);
        editor.commit();
    }

    public void setIsCountryFromPush(String IsCountryFromPush) {
        editor.putString("IsCountryFromPush", IsCountryFromPush);
        editor.commit();
    }

    public void setRegisterUrl(String RegisterUrl) {
        editor.putString("RegisterUrl", RegisterUrl);
        editor.commit();
    }

    public void setSecret(String secret) {
        editor.putString("secret", secret);
        editor.commit();
    }

    /**
     * Getters pass "" as the default, so an unset key and a stored empty string look the same to
     * callers.
     */
    public String getPassword() {
        return prefs.getString("Password", "");
    }

    public String getPhoneNumber() {
        return prefs.getString("PhoneNumber", "");
    }

    public String getPrivacyClick() {
        return prefs.getString("privacyClick", "");
    }

    public String getIsCategoryFromPush() {
        return prefs.getString("IsCategoryFromPush", "");
    }

    public String getIsCountryFromPush() {
        return prefs.getString("IsCountryFromPush", "");
    }

    public String getRegisterUrl() {
        return prefs.getString("RegisterUrl", "");
    }

    public String getSecret() {
        return prefs.getString("secret", "");
    }

    public String getSiteId() {
        return prefs.getString("site_id", "");
    }

    public String getTutorial() {
        return prefs.getString("Tutorial", "");
    }

    public String getUserTokenId() {
        return prefs.getString("UserTokenId", "");
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public String getVersionCheck() {
        return prefs.getString("VersionCheck", "");
    }

    public String getVersionChecknew() {
        return prefs.getString("VersionChecknew", "");
    }

    /**
     * Defaults to "no" rather than "", so an unset autoplay value reads as no.
     */
    public String getVideoAutoplay() {
        return prefs.getString("VideoAutoplay", "no");
    }

    /**
     * An unset market reads as "", which never equals "loophaiti", so the default messages are
     * shown.
     */
    public String getMarket() {
        return prefs.getString("market", "");
    }

    public String getAfterTimeCallAds() {
        return prefs.getString("AfterTimeCallAds", "");
    }

    public String getAfterTimeCallAds2() {
        return prefs.getString("AfterTimeCallAds2", "");
    }

    public String getAfterTimeAds() {
        return prefs.getString("AfterTimeAds", "");
    }

    public String getAfterTimeAdsArtical() {
        return prefs.getString("AfterTimeAdsArtical", "");
    }

    public String getIsCategoryOpen() {
        return prefs.getString("IsCategoryOpen", "");
    }

    public String getCategorySelect() {
        return prefs.getString("CategorySelect", "");
    }

    public String getContact() {
        return prefs.getString("Contact", "");
    }

    public String getDynamicCategory() {
        return prefs.getString("DynamicCategory", "");
    }

    public String getDynamicCategoryId() {
        return prefs.getString("DynamicCategoryId", "");
    }

    public String getUserEmailId() {
        return prefs.getString("UserEmailId", "");
    }

    public String getSelectedFontSize() {
        return prefs.getString("SelectedfontSize", "");
    }

    public String getForgotPasswordUrl() {
        return prefs.getString("ForgotPasswordUrl", "");
    }

    public String getIsCallFirst() {
        return prefs.getString("IsCallFirst", "");
    }

    public String getIsCallFirst2() {
        return prefs.getString("IsCallFirst2", "");
    }

    public String getIsOpenFirst() {
        return prefs.getString("IsOpenFirst", "");
    }

    public String getIsOpenFirstArtical() {
        return prefs.getString("IsOpenFirstArtical", "");
    }

    public String getIsOpenFirstSetting() {
        return prefs.getString("IsOpenFirstSetting", "");
    }

    public String getLoginUserId() {
        return prefs.getString("loginuserid", "");
    }

    /**
     * Reads the key written by setPreviousLoginUserId, apart from the current login id.
     */
    public String getPreviousLoginUserId() {
        return prefs.getString("loginuseridprevious", "");
    }

    public String getStatus() {
        return prefs.getString("status", "");
    }

    public String getPushNotificationTokenId() {
        return prefs.getString("push_notification_token_id", "");
    }

    /**
     * Returns "" until savePage or setPPage has stored a page.
     */
    public String getPPage() {
        return prefs.getString("PPage", "");
    }

    /** The in-app notification switch: "1" on (the default), "0" off. */
    public String getNotificationSetting() {
        return prefs.getString("NotificationSetting", "1");
    }
}
