package cn.briroza.xframework.base;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * Base of the beans that rows bind to: observable, so a binding sees property changes.
 */
public class BaseBean extends BaseObservable implements Serializable {
}
