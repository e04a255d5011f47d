/*
 * Empty serializable base type shared by the entity classes that extend it.
 */
package com.selrilor.mpay.entity;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {

}
