/*
 * Typed access to one private SharedPreferences file holding the app's login, player, team, match,
 * device and cached-content values. Each getter reads one key and returns a fixed default when the
 * key is missing; each setter writes one key through an editor created once in the constructor and
 * commits it immediately. Several content areas (schedule, result, team, sponsor, leaderboard,
 * committee, marshal) keep an old and a new version string that both default to "1", and some also
 * store the content itself as a value string. Separate instances share the file but not the
 * in-memory phone-number set.
 */
package app.golf;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SettingsStore {

    private Context context;
    /**
     * Both are bound to the file opened in the constructor for the lifetime of the object.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * The file name is fixed here; changing it would leave every previously stored value behind in
     * the old file. The single editor is reused by every setter, so anything staged on it is
     * written by whichever commit runs next.
     */
    public SettingsStore(Context ctx){
        this.context = ctx;
        prefs = context.getSharedPreferences("CGPL2023", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Player fields (member name and id, phone, team id, name and image) default to the empty
     * string, so an empty result means the key was never stored or was stored empty.
     */
    public String getPlayerMemberName(){
        return prefs.getString("KEY_SET_PLAYER_MEMBER_NAME", "");
    }
    /**
     * setOtp and getOtp use KEY_SET_OTP, while setPlayerOtp and getPlayerOtp use
     * KEY_SET_PLAYER_OTP; the two values are stored independently.
     */
    public void setOtp(String value){
        editor.putString("KEY_SET_OTP", value);
        editor.commit();
    }

    public String getPlayerOtp(){
        return prefs.getString("KEY_SET_PLAYER_OTP", "");
    }

    // Phone numbers collected during this session; each call adds to them
    Set phoneNumbers = new HashSet<String>();
    /**
     * Adds the given values to this object's set and stores the whole set. Because the set lives
     * in the object, a fresh SettingsStore starts empty: if one instance stores [A, B] and a new
     * instance later stores [C], the key then holds only {C}. Duplicates collapse in the HashSet,
     * and a null list throws from addAll.
     */
    public void setKeySetPhonenoList(ArrayList value){
        phoneNumbers.addAll(value);
        editor.putStringSet("KEY_SET_PHONENO_LIST", phoneNumbers);
        editor.commit();
    }

    public String getPlayerPhoneno(){
        return prefs.getString("KEY_SET_PLAYER_PHONENO", "");
    }
    public void setPlayerMemberId(String value){
        editor.putString("KEY_SET_PLAYER_MEMBER_ID", value);
        editor.commit();
    }

    public String getPlayerTeamId(){
        return prefs.getString("KEY_SET_PLAYER_TEAM_ID", "");
    }
    public void setPlayerMemberName(String value){
        editor.putString("KEY_SET_PLAYER_MEMBER_NAME", value);
        editor.commit();
    }

    public String getPlayerTeamName(){
        return prefs.getString("KEY_SET_PLAYER_TEAM_NAME", "");
    }
    public void setPlayerOtp(String value){
        editor.putString("KEY_SET_PLAYER_OTP", value);
        editor.commit();
    }

    /**
     * Falls back to the literal "dummy", not the empty string, so an unset registration id cannot
     * be detected by checking for emptiness.
     */
    public String getRegistrationId(){
        return prefs.getString("KEY_SET_REGISTRATION_ID", "dummy");
    }
    public void setPlayerPhoneno(String value){
        editor.putString("KEY_SET_PLAYER_PHONENO", value);
        editor.commit();
    }

    /**
     * Each old/new version pair defaults to "1" on both sides, so on a fresh install the two
     * values of a pair read the same.
     */
    public String getResultNewVersion(){
        return prefs.getString("KEY_SET_RESULT_NEW_VERSION", "1");
    }
    public void setPlayerTeamId(String value){
        editor.putString("KEY_SET_PLAYER_TEAM_ID", value);
        editor.commit();
    }

    public String getResultOldVersion(){
        return prefs.getString("KEY_SET_RESULT_OLD_VERSION", "1");
    }
    public void setPlayerTeamImage(String value){
        editor.putString("KEY_SET_PLAYER_TEAM_IMAGE", value);
        editor.commit();
    }

    public String getKeySetScheduleNewVersion(){
        return prefs.getString("KEY_SET_SCHEDULE_NEW_VERSION", "1");
    }
    public void setPlayerTeamName(String value){
        editor.putString("KEY_SET_PLAYER_TEAM_NAME", value);
        editor.commit();
    }

    public String getKeySetScheduleOldVersion(){
        return prefs.getString("KEY_SET_SCHEDULE_OLD_VERSION", "1");
    }
    public void setRegistrationId(String value){
        editor.putString("KEY_SET_REGISTRATION_ID", value);
        editor.commit();
    }

    /**
     * Value strings (schedule, team, leaderboard, member, marshal) default to the empty string and
     * come back exactly as saved; any parsing is left to the caller.
     */
    public String getKeySetValueSchedule(){
        return prefs.getString("KEY_SET_VALUE_SCHEDULE", "");
    }
    public void setResultNewVersion(String value){
        editor.putString("KEY_SET_RESULT_NEW_VERSION", value);
        editor.commit();
    }

    /**
     * Stored as an int, so it must be written with setSelectedHoleNo; reading a key that holds
     * another type throws ClassCastException. Defaults to 0.
     */
    public int getSelectedHoleNo(){
        return prefs.getInt("KEY_SET_SELECTED_HOLE_NO", 0);
    }
    public void setResultOldVersion(String value){
        editor.putString("KEY_SET_RESULT_OLD_VERSION", value);
        editor.commit();
    }

    public String getKeySetSponsorNewVersion(){
        return prefs.getString("KEY_SET_SPONSOR_NEW_VERSION", "1");
    }
    /**
     * Stores the result content under KEY_SET_VALUE_RESULT, written like the other value strings.
     */
    public void setValueResult(String value){
        editor.putString("KEY_SET_VALUE_RESULT", value);
        editor.commit();
    }

    public String getKeySetSponsorOldVersion(){
        return prefs.getString("KEY_SET_SPONSOR_OLD_VERSION", "1");
    }
    public void setKeySetScheduleNewVersion(String value){
        editor.putString("KEY_SET_SCHEDULE_NEW_VERSION", value);
        editor.commit();
    }

    /**
     * Company, contact and sponsor details are plain strings with empty defaults, each under its
     * own key.
     */
    public String getKeySetCompanyProfile(){
        return prefs.getString("KEY_SET_COMPANY_PROFILE", "");
    }
    public void setKeySetScheduleOldVersion(String value){
        editor.putString("KEY_SET_SCHEDULE_OLD_VERSION", value);
        editor.commit();
    }

    public String getKeySetDescription(){
        return prefs.getString("KEY_SET_DESCRIPTION", "");
    }
    public void setKeySetValueSchedule(String value){
        editor.putString("KEY_SET_VALUE_SCHEDULE", value);
        editor.commit();
    }

    public String getKeySetSponsor(){
        return prefs.getString("KEY_SET_SPONSOR", "");
    }
    public void setSelectedHoleNo(int value){
        editor.putInt("KEY_SET_SELECTED_HOLE_NO", value);
        editor.commit();
    }

    public String getKeySetWebsite(){
        return prefs.getString("KEY_SET_WEBSITE", "");
    }
    public void setKeySetSponsorNewVersion(String value){
        editor.putString("KEY_SET_SPONSOR_NEW_VERSION", value);
        editor.commit();
    }

    public String getKeySetTeamNewVersion(){
        return prefs.getString("KEY_SET_TEAM_NEW_VERSION", "1");
    }
    public void setKeySetSponsorOldVersion(String value){
        editor.putString("KEY_SET_SPONSOR_OLD_VERSION", value);
        editor.commit();
    }

    public String getKeySetTeamOldVersion(){
        return prefs.getString("KEY_SET_TEAM_OLD_VERSION", "1");
    }
    public void setKeySetCompanyName(String value){
        editor.putString("KEY_SET_COMPANY_NAME", value);
        editor.commit();
    }

    public String getKeySetValueTeam(){
        return prefs.getString("KEY_SET_VALUE_TEAM", "");
    }
    public void setKeySetCompanyProfile(String value){
        editor.putString("KEY_SET_COMPANY_PROFILE", value);
        editor.commit();
    }

    public String getTeamId(){
        return prefs.getString("KEY_SET_TEAM_ID", "");
    }
    public void setKeySetContactName(String value){
        editor.putString("KEY_SET_CONTACT_NAME", value);
        editor.commit();
    }

    public String getTeamImage(){
        return prefs.getString("KEY_SET_TEAM_IMAGE", "");
    }
    public void setKeySetContactNo(String value){
        editor.putString("KEY_SET_CONTACT_NO", value);
        editor.commit();
    }

    public String getKeySetTeamName(){
        return prefs.getString("KEY_SET_TEAM_NAME", "");
    }
    public void setKeySetDescription(String value){
        editor.putString("KEY_SET_DESCRIPTION", value);
        editor.commit();
    }

    /**
     * Returns "DISABLED" until setUserSelectMode stores another string.
     */
    public String getUserSelectMode(){
        return prefs.getString("KEY_SET_USER_SELECT_MODE", "DISABLED");
    }
    public void setKeySetSponsorDesignation(String value){
        editor.putString("KEY_SET_SPONSOR_DESIGNATION", value);
        editor.commit();
    }

    public String getKeySetAppRunFirstTime(){
        return prefs.getString("KEY_SET_APP_RUN_FIRST_TIME", "");
    }
    public void setKeySetSponsor(String value){
        editor.putString("KEY_SET_SPONSOR", value);
        editor.commit();
    }

    /**
     * Captain team id and name use their own keys, separate from the player's team id and the
     * general team id.
     */
    public String getCaptainTeamId(){
        return prefs.getString("KEY_SET_CAPTAIN_TEAM_ID", "");
    }
    public String getResultSendFrom(){
        return prefs.getString("KEY_SET_RESULT_SEND_FROM", "");
    }
    public void setKeySetPhone(String value){
        editor.putString("KEY_SET_PHONE", value);
        editor.commit();
    }

    public String getCaptainTeamName(){
        return prefs.getString("KEY_SET_CAPTAIN_TEAM_NAME", "");
    }
    public String getFlag(){
        return prefs.getString("KEY_SET_FLAG", "");
    }
    public void setKeySetWebsite(String value){
        editor.putString("KEY_SET_WEBSITE", value);
        editor.commit();
    }

    public String getKeySetCommitteeNewVersion(){
        return prefs.getString("KEY_SET_COMMITTEE_NEW_VERSION", "1");
    }
    /**
     * Stored as a string, not a number, with an empty default; callers convert it themselves.
     */
    public String getTotalPlayedByTheTeam(){
        return prefs.getString("KEY_SET_TOTAL_PLAYED_BY_THE_TEAM", "");
    }
    public void setKeySetTeamNewVersion(String value){
        editor.putString("KEY_SET_TEAM_NEW_VERSION", value);
        editor.commit();
    }

    public String getKeySetCommitteeOldVersion(){
        return prefs.getString("KEY_SET_COMMITTEE_OLD_VERSION", "1");
    }
    /**
     * Commits whatever the shared editor holds; every setter already commits on its own. commit
     * writes synchronously on the calling thread, and its boolean success result is discarded here
     * and in every setter.
     */
    public void commit(){
        editor.commit();
    }
    public void setKeySetTeamOldVersion(String value){
        editor.putString("KEY_SET_TEAM_OLD_VERSION", value);
        editor.commit();
    }

    /**
     * Screen dimensions default to 700 high and 300 wide when never stored; showHeader uses the
     * width, so an unset width gives the back button 9 pixels of padding.
     */
    public int getDeviceHeight(){
        return prefs.getInt("KEY_SET_DEVICE_HEIGHT", 700);
    }
    public void setAccessableMsg(String value){
        editor.putString("KEY_SET_ACCESSABLE_MSG", value);
        editor.commit();
    }

    public String getAccessableMsg(){
        return prefs.getString("KEY_SET_ACCESSABLE_MSG", "");
    }

    public void setKeySetValueTeam(String value){
        editor.putString("KEY_SET_VALUE_TEAM", value);
        editor.commit();
    }

    /**
     * The empty default is what getOrCreateDeviceId treats as having no id yet.
     */
    public String getDeviceId(){
        return prefs.getString("KEY_SET_DEVICE_ID", "");
    }
    public void setCaptainTeamId(String value){
        editor.putString("KEY_SET_CAPTAIN_TEAM_ID", value);
        editor.commit();
    }

    public void setTeamId(String value){
        editor.putString("KEY_SET_TEAM_ID", value);
        editor.commit();
    }

    public int getDeviceWidth(){
        return prefs.getInt("KEY_SET_DEVICE_WIDTH", 300);
    }
    public void setCaptainTeamName(String value){
        editor.putString("KEY_SET_CAPTAIN_TEAM_NAME", value);
        editor.commit();
    }

    public void setTeamImage(String value){
        editor.putString("KEY_SET_TEAM_IMAGE", value);
        editor.commit();
    }

    /**
     * First-visit flags are strings defaulting to "true", so a page reads "true" until set
     * otherwise; compare them with equals rather than as booleans.
     */
    public String getKeySetFirstvisitLeaderboardPage(){
        return prefs.getString("KEY_SET_FIRSTVISIT_LEADERBOARD_PAGE", "true");
    }
    public void setKeySetCommitteeOldVersion(String value){
        editor.putString("KEY_SET_COMMITTEE_OLD_VERSION", value);
        editor.commit();
    }

    public void setKeySetTeamName(String value){
        editor.putString("KEY_SET_TEAM_NAME", value);
        editor.commit();
    }

    public String getKeySetFirstvisitMemberDetailsPage(){
        return prefs.getString("KEY_SET_FIRSTVISIT_MEMBER_DETAILS_PAGE", "true");
    }
    public void setKeySetValueCommittee(String value){
        editor.putString("KEY_SET_VALUE_COMMITTEE", value);
        editor.commit();
    }

    public void setUserSelectMode(String value){
        editor.putString("KEY_SET_USER_SELECT_MODE", value);
        editor.commit();
    }

    public String getKeySetFirstvisitTeamPage(){
        return prefs.getString("KEY_SET_FIRSTVISIT_TEAM_PAGE", "true");
    }
    /**
     * The 700 and 300 defaults apply only when the key is absent; a stored 0 is returned as is.
     */
    public void setDeviceHeight(int value){
        editor.putInt("KEY_SET_DEVICE_HEIGHT", value);
        editor.commit();
    }

    public void setKeySetAppRunFirstTime(String value){
        editor.putString("KEY_SET_APP_RUN_FIRST_TIME", value);
        editor.commit();
    }

    /**
     * Game and match ids are separate string keys with empty defaults.
     */
    public String getGameId(){
        return prefs.getString("KEY_SET_GAME_ID", "");
    }
    public void setDeviceId(String value){
        editor.putString("KEY_SET_DEVICE_ID", value);
        editor.commit();
    }

    public void setFlag(String value){
        editor.putString("KEY_SET_FLAG", value);
        editor.commit();
    }

    /**
     * Keys are case-sensitive, so this mixed-case key must match the setter exactly; defaults to
     * "N".
     */
    public String getIsAdmin(){
        return prefs.getString("KEY_SET_isAdmin", "N");
    }
    public void setDeviceWidth(int value){
        editor.putInt("KEY_SET_DEVICE_WIDTH", value);
        editor.commit();
    }

    public void setTotalPlayedByTheTeam(String value){
        editor.putString("KEY_SET_TOTAL_PLAYED_BY_THE_TEAM", value);
        editor.commit();
    }

    public String getKeySetLeaderBoardNewVersion(){
        return prefs.getString("KEY_SET_LEADER_BOARD_NEW_VERSION", "1");
    }
    public void setKeySetFirstvisitLeaderboardPage(String value){
        editor.putString("KEY_SET_FIRSTVISIT_LEADERBOARD_PAGE", value);
        editor.commit();
    }

    public String getKeySetLeaderBoardOldVersion(){
        return prefs.getString("KEY_SET_LEADER_BOARD_OLD_VERSION", "1");
    }
    public void setKeySetFirstvisitMemberDetailsPage(String value){
        editor.putString("KEY_SET_FIRSTVISIT_MEMBER_DETAILS_PAGE", value);
        editor.commit();
    }

    public String getKeySetValueLeaderboard(){
        return prefs.getString("KEY_SET_VALUE_LEADERBOARD", "");
    }
    public void setKeySetFirstvisitTeamPage(String value){
        editor.putString("KEY_SET_FIRSTVISIT_TEAM_PAGE", value);
        editor.commit();
    }

    /**
     * The general login and the player login keep separate flags, both empty by default.
     */
    public String getLoginFlag(){
        return prefs.getString("KEY_SET_LOGIN_FLAG", "");
    }
    public void setGameId(String value){
        editor.putString("KEY_SET_GAME_ID", value);
        editor.commit();
    }

    public String getLoginFlagPlayer(){
        return prefs.getString("KEY_SET_LOGIN_FLAG_PLAYER", "");
    }
    public void setIsAdmin(String value){
        editor.putString("KEY_SET_isAdmin", value);
        editor.commit();
    }

    public String getKeySetMarshalNewVersion(){
        return prefs.getString("KEY_Marshal_NEW_VERSION", "1");
    }
    public void setKeySetLeaderBoardNewVersion(String value){
        editor.putString("KEY_SET_LEADER_BOARD_NEW_VERSION", value);
        editor.commit();
    }

    public String getKeySetMarshalOldVersion(){
        return prefs.getString("KEY_SET_Marshal_OLD_VERSION", "1");
    }
    public void setKeySetLeaderBoardOldVersion(String value){
        editor.putString("KEY_SET_LEADER_BOARD_OLD_VERSION", value);
        editor.commit();
    }

    public String getKeySetValueMarshal(){
        return prefs.getString("KEY_SET_VALUE_Marshal", "");
    }
    public void setKeySetValueLeaderboard(String value){
        editor.putString("KEY_SET_VALUE_LEADERBOARD", value);
        editor.commit();
    }

    public String getMatchId(){
        return prefs.getString("KEY_SET_MATCH_ID", "");
    }
    public void setLoginFlag(String value){
        editor.putString("KEY_SET_LOGIN_FLAG", value);
        editor.commit();
    }

    public String getKeySetValueMember(){
        return prefs.getString("KEY_SET_VALUE_MEMBER", "");
    }
    public void setLoginFlagPlayer(String value){
        editor.putString("KEY_SET_LOGIN_FLAG_PLAYER", value);
        editor.commit();
    }

    public String getOtp(){
        return prefs.getString("KEY_SET_OTP", "");
    }
    public void setKeySetMarshalOldVersion(String value){
        editor.putString("KEY_SET_Marshal_OLD_VERSION", value);
        editor.commit();
    }

    public String getKeySetPhoneno(){
        return prefs.getString("KEY_SET_PHONENO", "");
    }
    public void setKeySetValueMarshal(String value){
        editor.putString("KEY_SET_VALUE_Marshal", value);
        editor.commit();
    }

    /**
     * Returns null, not an empty set, when no list was ever stored, so callers must null-check.
     * The returned set should not be modified in place, since SharedPreferences may hand back its
     * own internal instance.
     */
    public Set getKeySetPhonenoList(){
        return prefs.getStringSet("KEY_SET_PHONENO_LIST", null);
    }
    public void setMatchId(String value){
        editor.putString("KEY_SET_MATCH_ID", value);
        editor.commit();
    }

    public String getPlayerMemberId(){
        return prefs.getString("KEY_SET_PLAYER_MEMBER_ID", "");
    }
    public void setKeySetValueMember(String value){
        editor.putString("KEY_SET_VALUE_MEMBER", value);
        editor.commit();
    }

}
