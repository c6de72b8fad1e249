package com.teldavo.ioutside.activities.model;

import com.teldavo.ioutside.network.response.BaseResponse;

/**
 * Answer of the module id request: the description modules of an activity.
 */
public class GModuleId extends BaseResponse<ModuleIds> {
}
