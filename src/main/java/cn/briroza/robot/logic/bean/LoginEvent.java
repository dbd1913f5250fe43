/*
 * Empty marker event; its type alone carries the meaning, since it has no fields.
 */
package cn.briroza.robot.logic.bean;

public class LoginEvent {
}
