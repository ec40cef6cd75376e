// Stand-in for the LeBian update SDK's callback type (com.excelliance.lbsdk), not app code.
package com.excelliance.lbsdk;

public interface IQueryUpdateCallback {
	void onUpdateResult(int result);
}
