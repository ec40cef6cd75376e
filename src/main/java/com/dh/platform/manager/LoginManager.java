/*
 * Empty class in the manager package that declares no members.
 */
package com.dh.platform.manager;

public class LoginManager {
}
