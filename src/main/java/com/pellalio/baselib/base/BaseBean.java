package com.pellalio.baselib.base;

import java.io.Serializable;

/**
 * Base of the reply beans. It declares no fields, because subclasses give data, code and status
 * their own types; it only makes every bean Serializable for Intent extras.
 */
public class BaseBean implements Serializable {
}
