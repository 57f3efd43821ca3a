/*
 * Turns an SDK error code plus message string into this module's own code and user-facing message,
 * and logs every input it receives.
 */
package com.qualator.lib.face;

import com.fenvolin.lib.log.LoggerFactory;

public class FaceErrorInfo {

  public int code;
  public String message;

  public FaceErrorInfo(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public static FaceErrorInfo fromErrorCode(int errorCode, String errorMessage) {
    LoggerFactory.getDefaultLogger().e("wrapErrorCode:" + errorCode + " message:" + errorMessage);
    // The SDK code is matched first, then the exact message. A listed code with an unlisted
    // message breaks out to the generic 5000: for example, (4200, "BIZ_TOKEN_DENIED") gives 5001,
    // but (4200, "OTHER") gives 5000. Putting the constant first in equals makes a null message
    // count as unmatched.
    switch (errorCode) {
      case 6000:
        if ("NO_CAMERA_PERMISSION".equals(errorMessage)) {
          return new FaceErrorInfo(5003, "APP没有获取相机权限，请开启权限后重试");
        }
        if ("DEVICE_NOT_SUPPORT".equals(errorMessage)) {
          return new FaceErrorInfo(5004, "APP未找到可用的相机设备，请确认摄像头功能完好");
        }
        if ("NETWORK_ERROR".equals(errorMessage)) {
          return new FaceErrorInfo(5006, "连不上互联网，请检查网络连接状态");
        }
        if ("USER_CANCEL".equals(errorMessage)) {
          return new FaceErrorInfo(5007, "用户取消活体检测");
        }
        if ("FACE_INIT_FAIL".equals(errorMessage)) {
          return new FaceErrorInfo(5008, "SDK活体检测启动失败");
        }
        if ("NO_WRITE_EXTERNAL_STORAGE_PERMISSION".equals(errorMessage)) {
          return new FaceErrorInfo(5101, "无法读取写SD卡的权限，请开启权限后重试");
        }
        break;
      case 5000:
        if ("NETWORK_TIME_OUT".equals(errorMessage)) {
          return new FaceErrorInfo(5005, "网络请求超时");
        }
        break;
      case 4300:
        if ("REQUEST_FREQUENTLY".equals(errorMessage)) {
          return new FaceErrorInfo(5100, "同一台设备同时存在多次调用时，第一次调用正常运行，其他次调用返回此类错误");
        }
        break;
      case 4200:
        if ("MOBILE_PHONE_NOT_SUPPORT".equals(errorMessage)) {
          return new FaceErrorInfo(5002, "手机不在支持列表里");
        }
        if ("BIZ_TOKEN_DENIED".equals(errorMessage)) {
          return new FaceErrorInfo(5001, "传入的 biz_token 不符合要求");
        }
        break;
      case 9000:
        if ("LIVENESS_TIME_OUT".equals(errorMessage)) {
          return new FaceErrorInfo(5011, "操作超时，由于用户在长时间没有进行操作");
        }
        break;
      // 1000 counts as success whatever its message, and becomes 0.
      case 1000:
        return new FaceErrorInfo(0, "成功");
    }
    // Unlisted SDK codes end here too, so callers always get a non-null result.
    return new FaceErrorInfo(5000, "系统错误");
  }
}
