package bt.xh.com.btdownloadcloud.common.global;

/**
 * Data holder for one user's invite record: their own code, the code of whoever invited them, how
 * many they have invited, and when their free period ends.
 */
public class InviteInfo {
    /**
     * Integer rather than int, so the id may be null when it has not been set.
     */
    public Integer id;
    public String user_id;
    public String own_invite_code;
    public String inviter_code;
    /**
     * A primitive, so it reads 0 until it is set.
     */
    public int invite_count;
    /**
     * All three time values are kept as plain strings and are never parsed in this class.
     */
    public String free_end_time;
    public String create_data_time;
    public String update_data_time;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * The accessors use camelCase while the public fields keep snake_case; both refer to the same
     * stored values.
     */
    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getOwnInviteCode() {
        return own_invite_code;
    }

    public void setOwnInviteCode(String own_invite_code) {
        this.own_invite_code = own_invite_code;
    }

    public String getInviterCode() {
        return inviter_code;
    }

    public void setInviterCode(String inviter_code) {
        this.inviter_code = inviter_code;
    }

    public int getInviteCount() {
        return invite_count;
    }

    public void setInviteCount(int invite_count) {
        this.invite_count = invite_count;
    }

    public String getFreeEndTime() {
        return free_end_time;
    }

    public void setFreeEndTime(String free_end_time) {
        this.free_end_time = free_end_time;
    }

    public String getCreateDataTime() {
        return create_data_time;
    }

    public void setCreateDataTime(String create_data_time) {
        this.create_data_time = create_data_time;
    }

    public String getUpdateDataTime() {
        return update_data_time;
    }

    public void setUpdateDataTime(String update_data_time) {
        this.update_data_time = update_data_time;
    }

}
