// Stand-in for androidx.databinding's DataBinderMapper (the databinding runtime AAR is not served):
// only collectDependencies, the member the app's DataBinderMapperImpl overrides.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
