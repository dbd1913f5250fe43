package cn.briroza.robot.logic.bean;

/**
 * One family role the account may take on a device, as the server lists them.
 */
public class ListByUserType {
    /**
     * Wraps one UserType, which is null until set.
     */
    private UserType userType;

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }
}
