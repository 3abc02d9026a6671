// Stand-in for the QQ open SDK's auth holder (relocated to thirdparty.qq.connect): field "a" is
// the pending listener, the name the callers reach by reflection.
package thirdparty.qq.connect.auth;

public class ApiHolder {
  public UiListenerWrapper a;
}
