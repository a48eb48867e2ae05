package angry.developer.tv.model.config;

import angry.developer.tv.model.FilterOption;

import d.a.d.v.c_2;

/**
 * Three FilterOption values, each null until set.
 */
public class ChannelFilter {
    @c_2("status")
    public FilterOption status;
    @c_2("type")
    public FilterOption type;
    @c_2("country")
    public FilterOption country;
}
