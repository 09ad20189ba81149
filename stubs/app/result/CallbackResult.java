// Stand-in for the OPPO / HeyTap push SDK (vendor SDK, not served; R8-renamed into the tree as
// app.result.CallbackResult): the push service's answer to a command (type 4105), parsed from its
// intent: the command, its result code, content (e.g. the registration id) and package names.
package app.result;

import com.heytap.msp.push.mode.BaseMode;

public class CallbackResult extends BaseMode {
  public int command;
  public int code;
  public String content;
  public String appPackage;
  public String miniProgramPkg;

  @Override
  public int getType() {
    return 4105;
  }

  @Override
  public String toString() {
    return "CallbackResult{command=" + command + ", code=" + code + ", content=" + content + ", appPackage=" + appPackage + "}";
  }
}
