/*
 * Empty fragment with a static factory; it defines no views or behaviour.
 */
package com.daltenex.variopass.fragment;

import android.support.v4.app.Fragment;

public class PersonalTrainersFragment extends Fragment {

  public static PersonalTrainersFragment newInstance() {

    return new PersonalTrainersFragment();
  }
}
