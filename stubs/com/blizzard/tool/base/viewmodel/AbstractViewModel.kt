// Stand-in for the outside base library's AbstractViewModel (com.blizzard.tool): a plain ViewModel.
package com.blizzard.tool.base.viewmodel

import androidx.lifecycle.ViewModel

abstract class AbstractViewModel : ViewModel()
