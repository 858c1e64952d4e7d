// Stand-in for the outside base library's AbstractActivity (com.blizzard.tool), which no registry serves:
// the view binding, ARouter's @Autowired injection and the hooks the app's activities override.
package com.blizzard.tool.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter

abstract class AbstractActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    abstract fun inflateBinding(inflater: LayoutInflater): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        initView()
        initViews()
        initData()
        initEvents()
        initListener()
    }

    open fun initView() {}

    open fun initViews() {}

    open fun initData() {}

    open fun initEvents() {}

    open fun initListener() {}
}
