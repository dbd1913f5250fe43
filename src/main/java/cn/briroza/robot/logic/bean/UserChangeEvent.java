package cn.briroza.robot.logic.bean;

/**
 * Posted when the account's device list has been fetched again.
 */
public class UserChangeEvent {
}
