/*
 * Subtype of LoginListener<T> that adds no methods of its own.
 */
package com.cyvotia.pwlogin.listener;

import com.authncenter.common.callback.LoginListener;

public interface PWLoginListener<T> extends LoginListener<T> {

}
