/*
 * Empty marker event whose type alone signals its meaning.
 */
package cn.briroza.robot.logic.bean;

public class onlineEvent {
}
