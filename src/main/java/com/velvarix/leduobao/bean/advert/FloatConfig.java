/*
 * Holds the list of floating icon ads (FloatBean) for the main screen.
 */
package com.velvarix.leduobao.bean.advert;

import java.util.List;

public class FloatConfig {
    private List<FloatBean> float_list;
}
