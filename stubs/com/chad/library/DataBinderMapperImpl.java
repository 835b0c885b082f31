// Stand-in for BaseRecyclerViewAdapterHelper's generated databinding mapper: it maps no layouts.
package com.chad.library;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
